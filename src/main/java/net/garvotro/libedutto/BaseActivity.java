/*
 * Base screen for the app: it owns one lazily created loading dialog, shows short toasts for
 * messages and errors, and builds one-button alert and two-button confirm dialogs as dialog
 * fragments. Several methods are alternate names that forward to one shared implementation, so
 * callers written against either name behave the same. Dialog listeners are wrapped in a builder
 * subclass that first runs the builder's own button handling and then the caller's listener with
 * the fragment's view.
 */
package net.garvotro.libedutto;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.lansabex.opus.R;
import com.lansabex.opus.app.DialogFragment;
import com.lansabex.opus.app.SimpleDialog;

import net.garvotro.libedutto.api.SessionManager;
import net.garvotro.mobile.common.LoadingDialog;

/**
 * The app's screens: the loading wheel, messages and the alert and confirm dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Adds no methods; it only marks the listener that showConfirm runs when OK is pressed.
     */
    public interface ConfirmClickListener extends View.OnClickListener {
    }

    /**
     * showConfirmDialog accepts only this narrower type and then forwards to showConfirm.
     */
    public interface OnConfirmClickListener extends ConfirmClickListener {
    }

    /**
     * Created on the first showProgress and reused for this screen's lifetime.
     */
    private LoadingDialog loadingDialog;

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Skips showing while the activity is finishing, but the dialog is still created so a
        // later hideProgress finds it.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        // Safe to call repeatedly or before any showProgress: it dismisses only a dialog that is
        // currently showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors look the same as any other message: a short toast.
     */
    public void showError(String message) {
        showMessage(message);
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Screens without a support action bar get no change and no error.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /** Shows the title in the screen's toolbar; the flags ask for extra toolbar buttons, which no screen here has. */
    public void setupTitle(String title, boolean... buttons) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** Marks the screen's item in the left drawer; the screens here have no drawer. */
    public void setDrawerPosition(int position) {
    }

    public SessionManager getSessionManager() {
        // SessionManager keeps one instance per application context, so every screen gets the same
        // session object.
        return SessionManager.getInstance(this);
    }

    public void finishAllActivities() {
        // Finishes this activity and those below it in the task with the same affinity.
        finishAffinity();
    }

    /** Shows the message with one button; the button closes the dialog and runs the listener. */
    public DialogFragment showAlertDialog(String title, String message, String textButton, final View.OnClickListener listener, boolean cancelable) {
        // The builder's own positive handling runs first, then the caller's listener, which may be
        // null.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                if (listener != null) {
                    // The listener receives the fragment's view, not a button view.
                    listener.onClick(fragment.getView());
                }
            }
        };
        builder.title(title).message(message).positiveAction(textButton);
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // Applies to the whole fragment, so a cancelable alert also closes on back press without
        // running the listener.
        fragment.setCancelable(cancelable);
        fragment.show(getSupportFragmentManager(), null);
        // Returned so callers can dismiss or inspect the dialog later.
        return fragment;
    }

    public void showAlertDialog(String title, String message, String textButton, View.OnClickListener listener) {
        // Without the flag the alert cannot be cancelled; only its button closes it.
        showAlertDialog(title, message, textButton, listener, false);
    }

    public void showAlert(String title, String message, String textButton, View.OnClickListener listener, boolean cancelable) {
        showAlertDialog(title, message, textButton, listener, cancelable);
    }

    public void showAlertById(int titleId, int messageId, int buttonId, View.OnClickListener listener, boolean cancelable) {
        // Resolves the three string resources with getString, so each id must name a string
        // resource.
        showAlertDialog(getString(titleId), getString(messageId), getString(buttonId), listener, cancelable);
    }

    /** Asks the message with OK and Cancel; OK runs the listener, Cancel the cancel listener when there is one. */
    public void showConfirm(int messageId, final View.OnClickListener cancelListener, final ConfirmClickListener listener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Runs without a null check, so listener must never be null; cancelListener, by
                // contrast, is optional.
                listener.onClick(fragment.getView());
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                if (cancelListener != null) {
                    cancelListener.onClick(fragment.getView());
                }
            }
        };
        // No title is set, and the buttons use the platform's own OK and Cancel strings.
        builder.message(getString(messageId)).positiveAction(getString(android.R.string.ok))
                .negativeAction(getString(android.R.string.cancel));
        // The fragment is not returned and keeps the default cancelability.
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    public void showConfirmDialog(int messageId, View.OnClickListener cancelListener, OnConfirmClickListener listener) {
        showConfirm(messageId, cancelListener, listener);
    }
}
