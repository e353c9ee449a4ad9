package net.garvotro.libedutto.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * store primitive java type values using shared preference. <br>
 * system default preference name: [com.scic3.ciw.wrkm]
 * 
 */
public class PrefsStore {
	/**
	 * set default shared preference name as [com.scic3.ciw.wrkm]
	 * 
	 */
	private static final String PREFS_NAME = "com.scic3.ciw.wrkm";

	/**
	 * Every accessor uses the same private file. A missing key reads as
	 * "" here and as 0 for int and long.
	 */
	public static String getString(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return pref.getString(key, "");
	}

	public static void setInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		// apply writes to disk in the background; reads in this process see the new value at once.
		editor.apply();
	}

	public static void setLong(Context context, String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}


	
	/**
	 * Reading a key that was stored under another type throws ClassCastException.
	 */
	public static int getInt(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return pref.getInt(key, 0);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		return pref.getBoolean(key, defaultValue);
	}

	public static void setSolutionServed(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		// Because of the "solution_served_" prefix, these flags must be read with
		// isSolutionServed, not with getBoolean and the bare key.
		editor.putBoolean("solution_served_" + key, value);
		editor.apply();
	}

    /**
     * An absent key counts as false.
     */
    public static boolean getBooleanOrFalse(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return pref.getLong(key, 0);
    }

    public static boolean isSolutionServed(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return pref.getBoolean("solution_served_" + key, false);
    }
}
