package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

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
     * True when no time is saved under the key or at least the given seconds have gone by since
     * it. Every call passes false for the flags, whose meaning is not known; they change nothing.
     */
    public static boolean hasTimePassed(Context context, String key, int seconds, boolean flag1, boolean flag2) {
        return hasMillisPassed(context, key, seconds * 1000L);
    }

    // The same rule counted in days; the flag is false at every call and changes nothing.
    public static boolean hasDaysPassed(Context context, String key, int days, boolean flag) {
        return hasMillisPassed(context, key, days * DateUtils.DAY_IN_MILLIS);
    }

    private static boolean hasMillisPassed(Context context, String key, long millis) {
        return !exists(context, key) || System.currentTimeMillis() - getLong(context, key, 0) >= millis;
    }
}
