package net.garvotro.libedutto.util;

/**
 * String helpers under the name the sign-up screens use.
 */
public class StringUtils {

    public static String nullToEmpty(String value) {
        return StringUtil.nvl(value);
    }
}
