/*
 * Wraps the shared network client for callers whose failure callback takes the code first and the
 * message second. It adds no state of its own; each request goes straight to the inner client and
 * only the callback is adapted.
 */
package net.garvotro.libedutto.api;

import android.content.Context;

import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;

/**
 * The backend client for the reward lists; its callback reads a failure as (code, message).
 */
public class ApiUtil {

    /**
     * Both methods run on the main thread; obj is null when no reply class is given or the reply
     * has no data.
     */
    public interface ApiCallback {
        void onSuccess(Object obj, String msg);

        void onFailure(String code, String message);
    }

    private final ApiClient client;

    public ApiUtil(Context context) {
        client = new ApiClient(context);
    }

    public void request(String url, RequestParams params, Class<?> replyClass, final ApiCallback callback) {
        // The network client's failure callback takes (message, code), so the arguments are
        // swapped at the call below.
        client.request(url, params, replyClass, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                callback.onSuccess(objectMvo, msg);
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                // For example, a failed connection arrives as ("timeout", "NETWORK") and is passed
                // on as ("NETWORK", "timeout").
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
