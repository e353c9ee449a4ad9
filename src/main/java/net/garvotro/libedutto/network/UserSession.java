package net.garvotro.libedutto.network;

import android.content.Context;

import net.garvotro.libedutto.api.SessionManager;

/**
 * The session under the name the profile screen uses.
 */
public class UserSession {

    public static SessionManager getInstance(Context context) {
        return SessionManager.getInstance(context);
    }
}
