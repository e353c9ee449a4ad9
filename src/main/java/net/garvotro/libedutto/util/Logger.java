/*
 * Static wrappers over android.util.Log that write debug, info and error lines under the tag the
 * caller passes.
 */
package net.garvotro.libedutto.util;

import android.util.Log;

/**
 * Writes the app's log lines under the caller's tag.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Goes through printException, so the stack trace is logged as well as the message.
     */
    public static void error(String tag, Throwable e) {
        printException(tag, e);
    }

    /**
     * String.valueOf lets any object be logged, and a null msg prints as "null".
     */
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
