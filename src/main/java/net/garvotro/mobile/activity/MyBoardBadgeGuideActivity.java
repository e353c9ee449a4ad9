/*
 * Shows the badge guide as an expandable list whose groups are all open and cannot be collapsed,
 * with a header view on top. onCreate sets up the toolbar and then initViews, which prepares the
 * list, finds the no-data view and starts the server request. The shared callback reads both view
 * fields, so they must be found before the request is sent. The callback either installs an
 * adapter over the returned badges or shows the no-data view as the list's empty view.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.garvotro.ptl.mbd.bdg.mvo.BadgeGuideMvo;
import com.scic3.ciw.wrkm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.network.ServiceHelper;
import net.garvotro.libedutto.util.Logger;
import net.garvotro.mobile.adapter.BadgeGuideAdapter;

public class MyBoardBadgeGuideActivity extends BaseActivity {
    private final static String TAG = MyBoardBadgeGuideActivity.class.getSimpleName();

    private ExpandableListView expandableListView;
    private LinearLayout noDataView;

    /**
     * Success and failure both hide the progress shown in requestBadgeGuide. A null result, an
     * empty array or a failure all leave the list without an adapter and show noDataView in its
     * place. A failure also shows the server's error message first.
     */
    private final ServiceHelper.Callback dataCallback = new ServiceHelper.Callback() {
        @Override
        public void onSuccess(Object objectMvo, String msg) {
            hideProgress();
            if (objectMvo != null) {
                BadgeGuideMvo[] mvoList = (BadgeGuideMvo[]) objectMvo;
                // An empty array is treated like a null result, so no adapter is set and the empty
                // view is shown.
                if (mvoList.length == 0) {
                    Logger.debug(TAG, "getListData() : onSuccess() : NULL Mvo found");
                    expandableListView.setEmptyView(noDataView);
                    return;
                }

                showBadgeList(mvoList);
            } else {
                Logger.debug(TAG, "getListData() : onSuccess() : NULL Mvo found");
                expandableListView.setEmptyView(noDataView);
            }
        }

        @Override
        public void onFailure(String errorMsg, String errorCode) {
            hideProgress();
            Logger.debug(TAG, "onFailure / errorMsg = " + errorMsg);
            Logger.debug(TAG, "onFailure / errorCode = " + errorCode);
            showMessage(errorMsg);

            expandableListView.setEmptyView(noDataView);
        }
    };

    /**
     * The array is copied into a growable ArrayList for the adapter. Every group is then expanded
     * once, and the group click listener from initViews keeps them open.
     */
    private void showBadgeList(BadgeGuideMvo[] mvoList) {
        List<BadgeGuideMvo> mvo = new ArrayList<>();
        mvo.addAll(Arrays.asList(mvoList));

        BadgeGuideAdapter adapter = new BadgeGuideAdapter(this, mvo);
        expandableListView.setAdapter(adapter);

        // The group count is read after setAdapter, so it comes from the new adapter. For example,
        // three groups give expandGroup(0), (1) and (2).
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The close icon replaces the usual up arrow. Tapping it still arrives as
            // android.R.id.home, which onOptionsItemSelected turns into finish().
            actionBar.setHomeAsUpIndicator(R.drawable.close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.badge_guide_title));
        }
    }

    private void initViews() {
        expandableListView = findViewById(R.id.myboard_badge_guide_list);

        // The header is added here, before showBadgeList sets the adapter, because older platform
        // versions reject header views added after setAdapter.
        View view = LayoutInflater.from(this).inflate(R.layout.header_myboard_badge_guide, null);
        expandableListView.addHeaderView(view);
        expandableListView.setChildDivider(ResourcesCompat.getDrawable(this.getResources(), com.lansabex.opus.R.color.white, null));

        // Groups stay expanded: swallow group clicks
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // noDataView is assigned before the request below, because every empty or failure path in
        // dataCallback passes it to setEmptyView.
        noDataView = findViewById(R.id.myboard_badge_guide_nodata);

        requestBadgeGuide();
    }

    private void requestBadgeGuide() {
        showProgress();
        String serviceUrl = "/ptl/mbd/bdg/BadgeMob/selectBadgeGuide.mob";
        ServiceHelper serviceHelper = new ServiceHelper(this);
        // No request data is sent, and the reply is parsed into a BadgeGuideMvo array for
        // dataCallback.
        serviceHelper.request(serviceUrl, null, BadgeGuideMvo[].class, dataCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // The new screen holds still while this one slides down. This applies to every finish,
        // including the one from the home button.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myboard_badge_guide);

        setupToolbar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The home button closes the screen with the slide-out animation from finish().
        if (android.R.id.home == itemId) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
