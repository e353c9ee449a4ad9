package net.garvotro.libedutto.util;

import android.content.Context;

/**
 * Text helpers for the profile screens.
 */
public class TextUtil {

    public static boolean isEmpty(String value) {
        return StringUtil.isEmpty(value);
    }

    public static String nullToEmpty(String value) {
        return StringUtil.nvl(value);
    }

    /** The string resource of that name, or the name itself when there is none. */
    public static String getResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
