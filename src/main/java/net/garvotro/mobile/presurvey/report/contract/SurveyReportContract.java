package net.garvotro.mobile.presurvey.report.contract;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailReqMvo;

import java.util.List;

/**
 * The survey report: the view that shows a report and an area's content, and the presenter that loads them.
 */
public interface SurveyReportContract {

    interface ResultDetailView {
        void onSuccess(Object resObject, String resultCode);

        void onFailure(String errorMsg, String errorCode);

        void onContentSuccess(Object result, String resultCode);

        void onContentFailure(String errorMsg, String errorCode);
    }

    interface ResultDetailPresenter {
        void loadDefaultResultDetail(int deptNid);

        void loadCmsContent(int chNid, int cntsNid);

        void loadResultDetail(List<PrsResultDetailReqMvo> prsTryVos);

        void increaseHitCount(int chNid, int cntsNid);
    }
}
