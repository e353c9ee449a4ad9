/*
 * Returns fixed backend URLs, on-device content directories and the OAuth client id through static
 * getters, with the OAuth URLs built from the auth base URL.
 */
package net.garvotro.libedutto.config;

import android.os.Environment;

/**
 * Backend endpoints
 */
public class Endpoints {

    public static String getLocalBaseUrl() {
        return "http://localhost:8080/";
    }

    public static String getTrainingContentDir() {
        // Both directories sit under the external storage root and end with a slash, so file names
        // can be appended directly.
        return Environment.getExternalStorageDirectory().getPath()
                + "/Retail Training Contents" + "/";
    }

    public static String getImageContentDir() {
        return Environment.getExternalStorageDirectory().getPath()
                + "/Store Image Contents" + "/";
    }

    public static String getFrtUrl() {
        return "https://www.portal.example/frt";
    }

    public static String getAuthBaseUrl() {
        return "https://auth.service.example";
    }

//	OAuth

    public static String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    public static String getAuthorizeUrl() {
        // Authorize and captcha URLs derive from getAuthBaseUrl, so changing it moves both.
        return getAuthBaseUrl() + "/oauth/authorize";
    }

    public static String getCaptchaUrl() {
        return getAuthBaseUrl() + "/oauth/captcha";
    }
}
