/*
 * Uploads one file to the attach path through ApiClient and turns the answer into one of four
 * callback outcomes. These are the first stored file, no file stored, a failure reported by the
 * backend, or an exception thrown while the request is built or sent.
 */
package net.garvotro.mobile.common;

import android.content.Context;

import com.garvotro.cmm.eco.fil.mvo.UploadedFileMvo;

import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;

import java.io.File;

/**
 * Sends one file to saveFile.do and hands back the stored file (its uuid).
 */
public class FileUploader {

    public interface UploadCallback {
        void onUploaded(UploadedFileMvo file);

        /** The backend answered but stored no file. */
        void onUploadFailed();

        void onFailure(String errorMsg, String errorCode);

        void onError(Exception ex);
    }

    public static void upload(Context context, File file, final UploadCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.put("path", "attach");
            params.put("file", file);
            new ApiClient(context).request("/cmm/eco/fil/File/saveFile.do", params, UploadedFileMvo[].class,
                    new ApiClient.Callback() {
                        @Override
                        public void onSuccess(Object objectMvo, String msg) {
                            // The answer is an array because UploadedFileMvo[].class was
                            // requested; only its first element is passed on.
                            UploadedFileMvo[] files = (UploadedFileMvo[]) objectMvo;
                            // A null answer and an empty array both count as no stored file.
                            if (files != null && files.length != 0) {
                                callback.onUploaded(files[0]);
                            } else {
                                callback.onUploadFailed();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                            callback.onFailure(errorMsg, errorCode);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown before request returns land here; outcomes delivered later
            // come through the anonymous callback.
            callback.onError(e);
        }
    }
}
