package net.garvotro.mobile.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import net.garvotro.libedutto.BaseActivity;

import java.io.File;

/**
 * Takes a picture with the system camera and returns it: "imageUri" (the file that the camera wrote the whole
 * picture to) and "data" (a small copy of it, the thumbnail).
 */
public class CameraActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int THUMBNAIL_WIDTH = 160;

    /** The camera writes here; the name is fixed so that it is known again if this screen is made anew. */
    private File file() {
        return new File(getCacheDir(), "camera.jpg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Another app may only be handed a content:// address, which the FileProvider serves from the file.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file());
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file().getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = Math.max(1, options.outWidth / THUMBNAIL_WIDTH);
            Intent result = new Intent();
            result.putExtra("imageUri", Uri.fromFile(file()));
            result.putExtra("data", BitmapFactory.decodeFile(file().getPath(), options));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
