/*
 * Checks a stored flag before a file download and, when it is off, shows a toast and returns
 * false.
 */
package net.garvotro.libedutto.config;

import android.content.Context;

import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.widget.Toast;

/**
 * 자료실 다운로드 가드
 */
public class FileDownloadGuard {
    public static boolean isFileDownloadEnabled(Context context) {
        // A null context skips the check and allows the download.
        if (context != null) {
            // A missing key reads as false, so downloads stay blocked until the flag is stored as
            // true.
            if (!PrefsStore.getBooleanOrFalse(context, "mobile_file_download_use_yn")) {
                Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.common_msg_file_download_toast),
                        android.widget.Toast.LENGTH_LONG, 4).show();

                return false;
            }
        }

        return true;
    }
}
