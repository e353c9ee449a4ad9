package net.garvotro.libedutto.util;

import android.util.Patterns;

/**
 * Checks the form of what the user types.
 */
public class Validator {

    public static boolean isEmail(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
