package net.garvotro.libedutto.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a picture the backend stores, known by its file uuid.
 */
public class ImageLoader {

    /** Loads the picture in the background; one that cannot be read leaves the view as it is. */
    public static void loadPhoto(String fileUuid, final ImageView imageView) {
        ApiClient.fetch("/cmm/eco/fil/File/getFile.do?fileUuid=" + fileUuid, new ApiClient.FileCallback() {
            @Override
            public void onFile(byte[] bytes) {
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
