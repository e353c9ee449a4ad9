/*
 * Wraps the shared network client for callers whose error callback takes the code first and the
 * message second. Each instance owns its own inner client and forwards every request unchanged,
 * adapting only the callback.
 */
package net.garvotro.libedutto.e;

import android.content.Context;

import net.garvotro.libedutto.data.RequestParams;

/**
 * The backend client for the course screens; its callback reads a failure as (code, message).
 */
public class ApiClient {

    /**
     * Both methods run on the main thread; response is null when no reply class is given or the
     * reply carries no data.
     */
    public interface ResponseCallback {
        void onSuccess(Object response, String msg);

        void onError(String errNo, String msg);
    }

    private final net.garvotro.libedutto.network.ApiClient client;

    public ApiClient(Context context) {
        client = new net.garvotro.libedutto.network.ApiClient(context);
    }

    public void request(String url, RequestParams params, Class<?> replyClass, final ResponseCallback callback) {
        // The inner client reports failures as (message, code), so onError gets the two swapped
        // below.
        client.request(url, params, replyClass, new net.garvotro.libedutto.network.ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                callback.onSuccess(objectMvo, msg);
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                // For example, a failure with message "timeout" and code "NETWORK" reaches onError
                // as ("NETWORK", "timeout").
                callback.onError(errorCode, errorMsg);
            }
        });
    }
}
