package net.garvotro.mobile.presurvey.report.contract;

/**
 * The survey attempt list: the view that shows the attempts and the presenter that loads them.
 */
public interface ResultListContract {

    interface ResultListView {
        void onSuccess(Object resObject, String resultCode);

        void onFailure(String errorMsg, String errorCode);

        void setPresenter(ResultListPresenter presenter);
    }

    interface ResultListPresenter {
        void loadTrySmtList(int deptNid, String tenantId);
    }
}
