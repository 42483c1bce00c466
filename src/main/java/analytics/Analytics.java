package analytics;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service is connected: events and screens are only written to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String category, String action, String label) {
        Log.i(TAG, category + "/" + action + "/" + label);
    }

    public static void logScreen(Context context, String screen) {
        Log.i(TAG, "screen " + screen);
    }
}
