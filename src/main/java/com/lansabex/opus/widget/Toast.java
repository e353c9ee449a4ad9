package com.lansabex.opus.widget;

import android.content.Context;

/**
 * Makes the system toast, so callers keep one import for every message they show.
 */
public class Toast {

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }

    public static android.widget.Toast makeText(Context context, int resId, int duration) {
        return android.widget.Toast.makeText(context, resId, duration);
    }

    /**
     * type names the kind of message; the system toast shows every kind the same way.
     */
    public static android.widget.Toast makeText(Context context, CharSequence text, int duration, int type) {
        return makeText(context, text, duration);
    }
}
