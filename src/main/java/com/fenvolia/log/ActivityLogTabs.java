package com.fenvolia.log;

import android.content.Context;
import android.util.Log;

import com.fenvolia.common.PreferenceStore;

// The app's log, one tag per tab.
public class ActivityLogTabs {
    public static void logSystem(Context context, String message) {
        log(context, message, "System");
    }

    public static void log(Context context, String message, String tag) {
        Log.i(tag, message);
    }

    // Logs only when the log setting whose key is the string resource is on (defaultOn when unset).
    public static void insertLog(Context context, String message, boolean defaultOn, int logPrefKeyRes, String tag) {
        if (PreferenceStore.getBoolean(context, context.getString(logPrefKeyRes), defaultOn)) {
            log(context, message, tag);
        }
    }
}
