package net.garvotro.libedutto.network;

import android.content.Context;

/**
 * The backend client under the name the sign-up screens use.
 */
public class NetworkManager extends ApiClient {

    public NetworkManager(Context context) {
        super(context);
    }
}
