/*
 * Presenter for the survey result detail screen. Each load method packs its arguments into
 * RequestParams, logs the endpoint and starts an ApiClient request that replies later. Replies
 * come back through two shared callbacks: one forwards result-detail replies to the view's
 * onSuccess and onFailure, and the other forwards CMS content replies to the view's content
 * handlers. The hit-count request has its own callback, which only logs.
 */
package net.garvotro.mobile.presurvey.report.presenter;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailReqMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultMvo;
import com.garvotro.cms.biz.ctm.mvo.CmsCntsDtlMvo;

import java.util.List;

import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailPresenter;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailView;

public class ResultDetailPresenterImpl implements ResultDetailPresenter {

    private static final String TAG = ResultDetailPresenterImpl.class.getSimpleName();

    private final ResultDetailView view;
    private final ApiClient api;

    public ResultDetailPresenterImpl(ResultDetailView view, ApiClient api) {
        this.view = view;
        this.api = api;
    }

    @Override
    public void loadDefaultResultDetail(int deptNid) {
        final RequestParams param = new RequestParams();
        param.put("deptNid", deptNid);

        LogUtil.debug(TAG, "############## REQUEST URL ==> /act/prs/stt/PrsResultMob/defaultResultDetail.mob");
        api.request("/act/prs/stt/PrsResultMob/defaultResultDetail.mob", param, PrsResultMvo[].class, detailCallback);
    }

    @Override
    public void loadCmsContent(int chNid, int cntsNid) {
        final RequestParams param = new RequestParams();
        param.put("chNid", chNid);
        param.put("cntsNid", cntsNid);

        LogUtil.debug(TAG, "chNid = " + chNid);
        LogUtil.debug(TAG, "cntsNid = " + cntsNid);
        LogUtil.debug(TAG, "############## REQUEST URL ==> /cms/biz/ctm/CntsMob01/selectCmsCntsDtl.mob");
        api.request("/cms/biz/ctm/CntsMob01/selectCmsCntsDtl.mob", param, CmsCntsDtlMvo.class, cmsCallback);
    }

    @Override
    public void loadResultDetail(List<PrsResultDetailReqMvo> prsTryVos) {
        final RequestParams param = new RequestParams();
        param.put("prsTryVos", prsTryVos);

        LogUtil.debug(TAG, "############## REQUEST URL ==> /act/prs/stt/PrsResultMob/resultDetail.mob");
        api.request("/act/prs/stt/PrsResultMob/resultDetail.mob", param, PrsResultMvo[].class, detailCallback);
    }

    @Override
    public void increaseHitCount(int chNid, int cntsNid) {
        final RequestParams param = new RequestParams();
        param.put("chNid", chNid);
        param.put("cntsNid", cntsNid);

        LogUtil.debug(TAG, "############## REQUEST URL ==> /cms/biz/ctm/CntsMob01/insertCmsCntsHit.mob");
        // The response class is null because the reply body is not used. Success and failure are
        // only logged and never reach the view.
        api.request("/cms/biz/ctm/CntsMob01/insertCmsCntsHit.mob", param, null, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object resObject, String resultCode) {
                LogUtil.debug(TAG, "Count up success");
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                LogUtil.debug(TAG, "Count up fail");
            }
        });
    }

    /**
     * Created once per presenter and reused by both detail requests. It reads the view field when
     * a reply arrives, not when the callback is built.
     */
    private final ApiClient.Callback detailCallback = new ApiClient.Callback() {
        @Override
        public void onSuccess(Object resObject, String resultCode) {
            view.onSuccess(resObject, resultCode);
        }

        @Override
        public void onFailure(String errorMsg, String errorCode) {
            view.onFailure(errorMsg, errorCode);
        }
    };

    private final ApiClient.Callback cmsCallback = new ApiClient.Callback() {
        @Override
        public void onSuccess(Object resObject, String resultCode) {
            view.onContentSuccess(resObject, resultCode);
        }

        @Override
        public void onFailure(String errorMsg, String errorCode) {
            view.onContentFailure(errorMsg, errorCode);
        }
    };
}
