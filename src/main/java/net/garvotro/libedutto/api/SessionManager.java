/*
 * Holds the signed-in user's session as one shared instance per application context, reading and
 * writing its values through PrefsStore under fixed keys. Clearing blanks the sign-in keys but
 * keeps the language, and logout posts to the backend through the shared network client.
 */
package net.garvotro.libedutto.api;

import android.content.Context;

import net.garvotro.libedutto.config.PrefsStore;

/**
 * The signed-in user's session. Its values live in PrefsStore, under the keys the sign-in stores.
 */
public class SessionManager {
    /**
     * Replaced by getInstance whenever the caller's application context differs from the stored
     * one.
     */
    private static SessionManager instance;

    /**
     * Adds onComplete to the network callback; the request in logout calls onSuccess or onFailure.
     */
    public interface LogoutCallback extends ApiClient.Callback {
        void onComplete();
    }

    private final Context context;

    private SessionManager(Context context) {
        // Keeps the application context so the shared instance never holds on to a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized SessionManager getInstance(Context context) {
        // synchronized keeps two threads from each building an instance on first use.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public String getServiceTypeCode() {
        return PrefsStore.getString(context, "serviceTypeCode");
    }

    public String getExternalAuthYn() {
        return PrefsStore.getString(context, "externalAuthYn");
    }

    public String getJbgpCode() {
        return PrefsStore.getString(context, "jbgpCode");
    }

    public void setLanguage(String language) {
        PrefsStore.setString(context, "language", language);
    }

    /**
     * Writes empty strings rather than removing the keys, and leaves the stored language in place.
     */
    public void clearLoginInfo() {
        for (String key : new String[]{"serviceTypeCode", "externalAuthYn", "jbgpCode"}) {
            PrefsStore.setString(context, key, "");
        }
    }

    /** Ends the session at the backend. */
    public void logout(LogoutCallback callback) {
        // Null params send an empty form body, and the null reply class makes onSuccess receive
        // null as its object.
        new ApiClient(context).request("/cmm/eco/usr/LoginMob/logout.mob", null, null, callback);
    }
}
