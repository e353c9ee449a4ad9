/*
 * Presenter for the survey result list. loadTrySmtList sends the department id and tenant id to
 * the list endpoint. One shared callback then passes the reply, parsed as PrsResultListResMvo, or
 * the error straight to the view.
 */
package net.garvotro.mobile.presurvey.report.presenter;

import com.garvotro.act.prs.cmm.mvo.PrsResultListResMvo;

import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListPresenter;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListView;

public class ResultListPresenterImpl implements ResultListPresenter {
    private static final String TAG = ResultListPresenterImpl.class.getSimpleName();

    private final ResultListView view;
    private final ApiClient api;

    public ResultListPresenterImpl(ResultListView view, ApiClient api) {
        this.view = view;
        this.api = api;
    }

    /**
     * Returns before the reply arrives. The view learns the outcome only through onSuccess or
     * onFailure, which is why the calling view shows a progress indicator first.
     */
    @Override public void loadTrySmtList(int deptNid, String tenantId) {
        final RequestParams param = new RequestParams();
        param.put("deptNid", deptNid);
        param.put("tenantId", tenantId);

        LogUtil.debug(TAG, "############## REQUEST URL ==> /act/prs/stt/PrsResultMob/selectPrsTrySMTList.mob");
        api.request("/act/prs/stt/PrsResultMob/selectPrsTrySMTList.mob", param, PrsResultListResMvo.class, callback);
    }

    /**
     * Holds no state of its own, so one instance serves every request this presenter makes.
     */
    private final ApiClient.Callback callback = new ApiClient.Callback() {
        @Override public void onSuccess(Object resObject, String resultCode) {
            view.onSuccess(resObject, resultCode);
        }

        @Override public void onFailure(String errorMsg, String errorCode) {
            view.onFailure(errorMsg, errorCode);
        }
    };
}
