package net.garvotro.libedutto.network;

import android.content.Context;

/**
 * The backend client under the name the board and profile screens use.
 */
public class ServiceHelper extends ApiClient {

    public interface Callback extends ApiClient.Callback {
    }

    public ServiceHelper(Context context) {
        super(context);
    }
}
