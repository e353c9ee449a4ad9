package net.garvotro.libedutto.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for pictures: a new picture file, the file behind a picked picture and a copy.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /** A file:// uri for a new picture file in the pictures folder. */
    public static Uri createImageUri() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "profile_" + System.currentTimeMillis() + ".jpg"));
    }

    /** The file behind a file:// uri, or behind a media content uri. */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error(TAG, "copyFile / " + e);
        }
    }
}
