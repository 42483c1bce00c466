/*
 * Static helpers for the deprecated app. They store locale parts in PreferenceStore, falling back
 * to the system default on the first read, and check the license against a public key from
 * resources. They report errors through Util.handleException and tell the user, by notification or
 * dialog, that the features now live in Tasker. The notification's action reopens this app through
 * OpenAppAction.
 */
package app.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.actions.ContextAction;

import com.fenvolia.autoalarm.R;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.LicenseChecker;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.HashMap;
import java.util.Locale;

public class DeprecationUtil {
    /**
     * This map is handed to Util.handleException by reportError, and this class never adds entries
     * to it.
     */
    private static HashMap<Class<?>, String> classNames = new HashMap<>();

    public static String getCountry(Context context) {
        // The first read seeds the preference with the device default. Later system locale changes
        // then no longer affect the result; only setCountry can change it.
        if (PreferenceStore.getString(context, "country") == null) {
            PreferenceStore.setString(context, "country", Locale.getDefault().getCountry());
        }
        return PreferenceStore.getString(context, "country");
    }

    public static String getLanguage(Context context) {
        // Seeded in the same way as getCountry, here with the default language.
        if (PreferenceStore.getString(context, "language") == null) {
            PreferenceStore.setString(context, "language", Locale.getDefault().getLanguage());
        }
        return PreferenceStore.getString(context, "language");
    }

    public static String getVariant(Context context) {
        // Seeded in the same way as getCountry, here with the default variant.
        if (PreferenceStore.getString(context, "variant") == null) {
            PreferenceStore.setString(context, "variant", Locale.getDefault().getVariant());
        }
        return PreferenceStore.getString(context, "variant");
    }

    /**
     * synchronized makes concurrent callers run the license check one at a time.
     */
    public static synchronized boolean verifyLicense(Context context) {
        return LicenseChecker.checkLicense(context, true, context.getString(R.string.public_key), null, null);
    }

    public static void showDeprecationNotification(Context context) {
        // The notification uses maximum priority and importance. Tapping it runs OpenAppAction,
        // and it is dismissed on touch.
        new NotificationInfo(context).setId("deprecatedautoapp").setTitle("AutoAlarm Deprecated")
                .setText("AutoAlarm is now fully integrated into Tasker. Open the AutoAlarm app for more details. Long click this notification to disable it if needed.")
                .setAction(new OpenAppAction())
                .setChannelName("Deprecation")
                .setPriority(Notification.PRIORITY_MAX).setImportance(NotificationManager.IMPORTANCE_MAX)
                .setVibrationPattern("0,100,1000,300")
                .setDismissOnTouch(true).notifyAutomaticType(false);
    }

    public static Locale getLocale(Context context) {
        // Each part goes through the seeding getters, so this call also stores any part that was
        // still missing.
        return new Locale(getLanguage(context), getCountry(context), getVariant(context));
    }

    public static void reportError(Context context, Throwable exception) {
        Util.handleException(context, classNames, exception, R.drawable.ic_launcher, null, "black", "AutoAlarm");
    }

    public static void setCountry(Context context, String newCountry) {
        // Overwrites the stored value, which getCountry then returns instead of the system
        // default.
        PreferenceStore.setString(context, "country", newCountry);
    }

    public static void setLanguage(Context context, String newLanguage) {
        PreferenceStore.setString(context, "language", newLanguage);
    }

    public static void setVariant(Context context, String newVariant) {
        PreferenceStore.setString(context, "variant", newVariant);
    }

    public static void showDeprecationDialog(Activity activity) {
        // The yes or no answer is ignored; the subscription only routes errors to
        // DialogRx.handleErrorConsumer.
        DialogRx.askYesNo(activity, "AutoAlarm Deprecated", "AutoAlarm is now fully integrated into Tasker.\n\nPlease use:\n\n- \"Test Next Alarm\" action in Tasker to check the next alarm\n- \"Alarm Changed\" event in Tasker to trigger tasks based on your alarms. Thank you!\n\nNote: you can continue using AutoAlarm if you really want to! :)").subscribe(DialogRx.handleErrorConsumer());
    }

    private static class OpenAppAction extends ContextAction {
        @Override
        public void execute(Context context) {
            // Opens the app whose package name is the context's own package.
            Util.openApp(context, context.getPackageName());
        }

    }
}
