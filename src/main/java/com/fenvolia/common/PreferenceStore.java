package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Static get/set over the app's default SharedPreferences, plus time stamps and Gson objects.
public class PreferenceStore {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Null when missing.
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringForResource(Context context, int keyResId) {
        return getString(context, context.getString(keyResId));
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    // Stored as JSON; null when missing.
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key);
        return json == null ? null : UtilGson.getGson().fromJson(json, clazz);
    }

    public static void setObject(Context context, String key, Object value) {
        setString(context, key, value == null ? null : UtilGson.getGson().toJson(value));
    }

    public static boolean exists(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void saveCurrentTime(Context context, String key) {
        setLong(context, key, System.currentTimeMillis());
    }

    /**
     * True when at least the given seconds have gone by since the time saved under the key. A key
     * with no saved time counts as passed. saveWhenPassed restarts the clock when it returns true;
     * saveWhenMissing starts it when no time is saved yet.
     */
    public static boolean hasTimePassed(Context context, String key, int seconds, boolean saveWhenPassed, boolean saveWhenMissing) {
        return hasMillisPassed(context, key, seconds * 1000L, saveWhenPassed, saveWhenMissing);
    }

    // The same rule counted in days.
    public static boolean hasDaysPassed(Context context, String key, int days, boolean saveWhenPassed) {
        return hasMillisPassed(context, key, days * 86400000L, saveWhenPassed, false);
    }

    private static boolean hasMillisPassed(Context context, String key, long millis, boolean saveWhenPassed, boolean saveWhenMissing) {
        if (!exists(context, key)) {
            if (saveWhenMissing) saveCurrentTime(context, key);
            return true;
        }
        boolean passed = System.currentTimeMillis() - getLong(context, key, 0) >= millis;
        if (passed && saveWhenPassed) saveCurrentTime(context, key);
        return passed;
    }
}
