/*
 * Shows the user's store channel name and affiliation code in a single text view. loadAffiliation
 * fetches the user's info and writes "name (code)" into that view. It runs once when the view is
 * created, and again whenever RefreshNotifier broadcasts to the receiver registered under this
 * class. Registration lasts only from onStart to onStop, so a refresh sent while the fragment is
 * stopped is not received.
 */
package net.garvotro.mobile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.cmm.eco.usr.mvo.MyInfoMvo;

import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.api.ApiClient;
import net.garvotro.libedutto.event.RefreshNotifier;

/**
 * Shows the user's affiliation, and loads it again when RefreshNotifier sends this class its refresh (the
 * affiliation code changed).
 */
public class AffiliationRefreshFragment extends BaseFragment {

    /**
     * Created in onCreateView, and loadAffiliation writes into it, so a load must not start before
     * the view exists.
     */
    private TextView affiliationText;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAffiliation();
        }
    };

    private void loadAffiliation() {
        new ApiClient(getActivity()).request("/cmm/eco/usr/ProfileMob/selectMyInfo.mob", null, MyInfoMvo.class, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                MyInfoMvo myInfo = (MyInfoMvo) objectMvo;
                // A null answer leaves the previous text as it was; a name "Main" with code "01"
                // shows as "Main (01)".
                if (myInfo != null) {
                    affiliationText.setText(myInfo.getStreChNm() + " (" + myInfo.getBlngCd() + ")");
                }
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                showError(errorMsg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        affiliationText = new TextView(inflater.getContext());
        loadAffiliation();
        return affiliationText;
    }

    @Override
    public void onStart() {
        super.onStart();
        RefreshNotifier.getInstance().register(getActivity(), AffiliationRefreshFragment.class, refreshReceiver);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, so the receiver is removed while the activity is still
        // in the same state it had when it registered.
        RefreshNotifier.getInstance().unregister(getActivity(), refreshReceiver);
        super.onStop();
    }
}
