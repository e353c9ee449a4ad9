package net.garvotro.libedutto.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the system camera and the album for a result.
 */
public class IntentUtil {

    /** The camera writes its picture to the output uri. */
    public static void startCamera(Activity activity, int requestCode, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The album returns the picked item's uri as the result's data. */
    public static void startGallery(Activity activity, int requestCode, String type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(type);
        activity.startActivityForResult(intent, requestCode);
    }
}
