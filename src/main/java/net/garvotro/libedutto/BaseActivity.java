package net.garvotro.libedutto;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import net.garvotro.libedutto.api.SessionManager;
import net.garvotro.mobile.common.LoadingDialog;

/**
 * The app's screens: the loading wheel, messages and the alert and confirm dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    public interface ConfirmClickListener extends View.OnClickListener {
    }

    public interface OnConfirmClickListener extends ConfirmClickListener {
    }

    private LoadingDialog loadingDialog;

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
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

    public void showError(String message) {
        showMessage(message);
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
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
        return SessionManager.getInstance(this);
    }

    public void finishAllActivities() {
        finishAffinity();
    }

    public void showAlert(String title, String message, String button, final View.OnClickListener listener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(button, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void showAlertById(int titleId, int messageId, int buttonId, View.OnClickListener listener, boolean cancelable) {
        showAlert(getString(titleId), getString(messageId), getString(buttonId), listener, cancelable);
    }

    public void showAlertDialog(String title, String message, String button, View.OnClickListener listener) {
        showAlert(title, message, button, listener, false);
    }

    /** Asks the message with OK and Cancel; OK runs the listener, Cancel the cancel listener when there is one. */
    public void showConfirm(int messageId, final View.OnClickListener cancelListener, final ConfirmClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
    }

    public void showConfirmDialog(int messageId, View.OnClickListener cancelListener, OnConfirmClickListener listener) {
        showConfirm(messageId, cancelListener, listener);
    }
}
