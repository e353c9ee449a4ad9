package net.garvotro.libedutto;

import android.support.v4.app.Fragment;

/**
 * The app's fragments: they show the loading wheel and messages through their BaseActivity.
 */
public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showProgress() {
        if (getActivity() != null) {
            getBaseActivity().showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            getBaseActivity().hideProgress();
        }
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showError(String message) {
        if (getActivity() != null) {
            getBaseActivity().showError(message);
        }
    }

    /** Shows a failure that only its code tells. */
    public void handleError(String code) {
        showError(code);
    }
}
