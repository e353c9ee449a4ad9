package net.garvotro.libedutto.data;

import java.io.File;

/**
 * Request parameters with the older names for a file part and the sign-in check.
 */
public class RequestData extends RequestParams {
    private boolean checkLogin = true;

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    public void putFile(String key, File file) {
        put(key, file);
    }
}
