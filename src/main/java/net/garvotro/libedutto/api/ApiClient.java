package net.garvotro.libedutto.api;

import android.content.Context;

/**
 * The backend client under the name the profile settings use.
 */
public class ApiClient extends net.garvotro.libedutto.network.ApiClient {

    public interface Callback extends net.garvotro.libedutto.network.ApiClient.Callback {
    }

    public ApiClient(Context context) {
        super(context);
    }
}
