/*
 * Shows the point-earning guide as a flat list filled from a single server request. onCreate sets
 * up the toolbar, finds the list view and then sends the request. The order matters because the
 * success callback passes the result to showPointGuides, which uses listView. A null result or a
 * failed request leaves the list without an adapter.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.garvotro.ptl.mbd.pnt.mvo.PointGuideMvo;
import com.google.gson.JsonSyntaxException;
import com.scic3.ciw.wrkm.R;

import java.util.Arrays;
import java.util.List;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.network.ServiceHelper;
import net.garvotro.libedutto.util.Logger;
import net.garvotro.mobile.adapter.PointGuideAdapter;

public class MyBoardPointGuideActivity extends BaseActivity {
    private static final String TAG = MyBoardPointGuideActivity.class.getSimpleName();

    private ListView listView;

    /**
     * A null list returns without setting an adapter, so the list stays blank. The adapter is
     * built with the application context rather than this activity.
     */
    private void showPointGuides(List<PointGuideMvo> mvoList) {

        if (mvoList == null) {
            Logger.debug(TAG, "setSendInputData() / rankingMvo is null.");
            return;
        }

        final PointGuideAdapter adapter = new PointGuideAdapter(getApplicationContext(), mvoList);
        listView.setAdapter(adapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.reward_point_get_guide));
        }
    }

    private void initViews() {
        listView = findViewById(R.id.myboard_point_guide_listview);
    }


    /**
     * No request data is sent, and the reply is parsed into a PointGuideMvo array. Both callbacks
     * hide the progress shown here.
     */
    private void requestPointGuide() {

        showProgress();
        String serviceUrl = "/ptl/mbd/pnt/Point/selectListPointGuide.mob";
        Logger.debug(TAG, "getData() / url = " + serviceUrl);

        ServiceHelper serviceHelper = new ServiceHelper(this);
        serviceHelper.request(serviceUrl, null, PointGuideMvo[].class,
                new ServiceHelper.Callback() {
                    @Override
                    public void onSuccess(Object objectMvo, String msg) {
                        hideProgress();
                        Logger.debug(TAG, "onSuccess()");
                        // A null result only logs. The list stays blank and the user sees no
                        // message.
                        if (objectMvo == null) {
                            Logger.debug(TAG, "getData() - onSuccess() / objectMvo is null.");
                            return;
                        }

                        try {
                            PointGuideMvo[] pointMvoList = (PointGuideMvo[]) objectMvo;
                            // Arrays.asList wraps the array as a list backed by it, without
                            // copying it.
                            List<PointGuideMvo> mvoList = Arrays.asList(pointMvoList);
                            showPointGuides(mvoList);
                        }
                        catch (JsonSyntaxException e) {
                            Logger.error(TAG, "getData() - onSuccess() / JsonSyntaxException = " + e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        hideProgress();
                        // On failure the server's message is shown, and the list keeps whatever
                        // adapter it had, if any.
                        showMessage(errorMsg);
                        Logger.info(TAG, "errorMsg : " + errorMsg);
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_guide);
        Logger.debug(TAG, "onCreate~!");

        // initViews must run before requestPointGuide so that listView is set when the reply
        // arrives.
        setupToolbar();
        initViews();
        requestPointGuide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The home button closes the screen, and finish() adds the slide-out animation.
        if (android.R.id.home == itemId) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
