/*
 * Null-tolerant string checks and conversions, plus formatting of string resources with arguments
 * through the context.
 */
package net.garvotro.libedutto.util;

import android.content.Context;

/**
 * String helpers: emptiness, null to empty, numbers and formatted resource strings.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static String nvl(String value) {
        return value == null ? "" : value;
    }

    /**
     * Any runtime failure yields defaultValue: null makes trim throw and "4.2" fails to parse,
     * while " 42 " parses to 42 after trimming.
     */
    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * format and getString both just call formatString under other names.
     */
    public static String format(Context context, int resId, Object... args) {
        return formatString(context, resId, args);
    }

    public static String getString(Context context, int resId, Object... args) {
        return formatString(context, resId, args);
    }
}
