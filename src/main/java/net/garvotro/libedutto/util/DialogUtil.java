package net.garvotro.libedutto.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.scic3.ciw.wrkm.R;

/**
 * The context that the app's dialogs are built in.
 */
public class DialogUtil {

    public static Context getDialogContext(Context context) {
        return new ContextThemeWrapper(context, R.style.AppTheme);
    }
}
