/*
 * Static helpers called directly by the app's screens and services: error logging and error
 * notifications, permission and overlay checks, package lookups, passing objects between
 * activities as JSON, matching message text against command filters, and small parsing and text
 * utilities. Most methods stand alone. The shared pieces are TAG for logging, AppContext for the
 * methods that take no Context, and isEmpty, parseColor and showToast, which other helpers here
 * reuse. getFromIntent must read what returnResult wrote, and fillCommandVars must get the same
 * filter arguments as matchesCommand.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.fenvolia.common8.AndroidVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import functions.ThrowingFunction;

// Static helpers shared by every part of the app.
public class Util {
    /**
     * Log tag shared by the logging helpers below.
     */
    private static final String TAG = "Util";

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Logs the full stack trace at error level; the other overloads start with this call.
     */
    public static void handleException(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    /**
     * Only logs, exactly as the single-argument form does.
     */
    public static void handleException(Context context, Throwable throwable) {
        handleException(throwable);
    }

    /**
     * The error report: logs the error and posts a notification with the app's icon, colour and
     * name. classNames gives a readable name for an error class. The fifth argument, null at the
     * only call, is not used.
     */
    public static void handleException(Context context, HashMap<Class<?>, String> classNames, Throwable throwable, int smallIconRes, String extra, String color, String appName) {
        handleException(throwable);
        // The readable name is looked up by the exact runtime class, so a subclass of a mapped
        // class falls back to its simple class name.
        String name = classNames.get(throwable.getClass());
        String text = (name != null ? name : throwable.getClass().getSimpleName()) + ": " + throwable.getMessage();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26. Re-creating an existing channel on later reports does
        // not duplicate it.
        if (AndroidVersion.isAtLeast(26)) {
            manager.createNotificationChannel(new NotificationChannel("errors", "Errors", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "errors");
        } else {
            builder = new Notification.Builder(context);
        }
        // An unparseable or null colour falls back to black.
        builder.setSmallIcon(smallIconRes).setColor(parseColor(color, Color.BLACK))
                .setContentTitle(appName + " Error").setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text));
        // The notification id is derived from the app name, so each new report for that name
        // replaces the previous one.
        manager.notify(appName.hashCode(), builder.build());
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        // Needed because the context may not be an activity. A package with no launcher intent
        // opens nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The label of the app; the fallback when the package is null or not installed.
    public static String getAppNameForPackage(Context context, String packageName, String fallback) {
        if (packageName == null) return fallback;
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }

    // The media store's content URI of a local file, or null when it has none.
    public static String getContentUriStringForFile(String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        // The query matches rows whose DATA column equals the path exactly; the row's _ID is
        // appended to the files URI, so id 57 gives .../file/57. Any runtime error from the query,
        // such as a missing permission, yields null.
        try (Cursor cursor = ActivityUtil.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0))).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // True when the result is for the expected request and every permission was granted.
    public static boolean handlePermissionsResult(Context context, int requestCode, int expectedCode, String[] permissions, int[] grantResults, boolean tellWhenDenied) {
        // A result for another request code is not this caller's and counts as not granted.
        if (requestCode != expectedCode) return false;
        for (int i = 0; i < grantResults.length; i++) {
            // Stops at the first denied permission, so at most one toast names only that
            // permission.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (tellWhenDenied) showToast(context, "Permission denied: " + permissions[i]);
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (AndroidVersion.isBelow(23)) return true;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Reads an object that returnResult put in the extras.
    public static <T> T getFromIntent(Bundle extras, Class<T> clazz) {
        // The key is the class name, so clazz must be the exact runtime class that returnResult
        // stored; asking for a superclass finds nothing and returns null.
        String json = extras.getString(clazz.getName());
        return json == null ? null : UtilGson.getGson().fromJson(json, clazz);
    }

    // Finishes the activity with the object (as JSON under its class name) as the OK result.
    public static void returnResult(Activity activity, Object result) {
        Intent intent = new Intent();
        // Stored under the runtime class name, which getFromIntent later uses as its key.
        intent.putExtra(result.getClass().getName(), UtilGson.getGson().toJson(result));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void dismissSafely(DialogInterface dialog) {
        if (dialog == null) return;
        try {
            // Dismissing can throw when the dialog's window is already gone; any such exception is
            // logged as a warning rather than propagated.
            dialog.dismiss();
        } catch (Exception e) {
            Log.w(TAG, "Could not dismiss dialog", e);
        }
    }

    public static int parseColor(String color, int fallback) {
        if (color == null) return fallback;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // 0 when null or not a number.
    public static int parseInt(String value) {
        if (value == null) return 0;
        try {
            // Surrounding spaces are allowed: " 12 " gives 12. Text outside the int range, such as
            // "99999999999", throws inside and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether the message matches the filter: by regex (found anywhere), exactly, or as a part of
     * the message; case-insensitive when asked. No filter matches every message. The key is not
     * used.
     */
    public static boolean matchesCommand(Context context, String message, String filter, String key, Boolean exact, Boolean caseInsensitive, Boolean regex) {
        // Checks run in order: regex first, then exact, then substring, so regex wins when both
        // flags are set.
        if (isEmpty(filter)) return true;
        boolean ci = Boolean.TRUE.equals(caseInsensitive);
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        if (Boolean.TRUE.equals(regex)) return getCommandMatcher(message, filter, ci).find();
        if (Boolean.TRUE.equals(exact)) return ci ? message.equalsIgnoreCase(filter) : message.equals(filter);
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device language.
        // Example: filter "ab", message "xAbx", case-insensitive gives true; with exact also set
        // it gives false.
        return ci ? message.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)) : message.contains(filter);
    }

    /**
     * Puts the variables of the same match into out: for a regex filter that matches, each group
     * as "group1", "group2", ...
     */
    public static void fillCommandVars(Context context, String message, String filter, String key, Boolean exact, Boolean caseInsensitive, Boolean regex, HashMap<String, String> out) {
        // Only regex filters produce variables; exact and substring filters leave out untouched.
        if (isEmpty(filter) || !Boolean.TRUE.equals(regex)) return;
        Matcher matcher = getCommandMatcher(message, filter, Boolean.TRUE.equals(caseInsensitive));
        // Uses the first match only. Example: filter "(\w+) to (\w+)" on "copy a to b" matches "a
        // to b", giving group1 "a" and group2 "b".
        if (!matcher.find()) return;
        // Group 0, the whole match, is not stored, and optional groups that did not take part are
        // skipped.
        for (int i = 1; i <= matcher.groupCount(); i++) {
            if (matcher.group(i) != null) out.put("group" + i, matcher.group(i));
        }
    }

    private static Matcher getCommandMatcher(String message, String filter, boolean caseInsensitive) {
        return Pattern.compile(filter, caseInsensitive ? Pattern.CASE_INSENSITIVE : 0).matcher(message);
    }

    // Splits a comma-separated list, trimming each part; null or empty text gives an empty list.
    public static ArrayList<String> splitToList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(value)) return list;
        // String.split drops trailing empty parts but keeps inner ones: "a, b,,c" gives a, b,
        // empty, c, while "a,b," gives a, b.
        for (String part : value.split(",")) {
            list.add(part.trim());
        }
        return list;
    }

    public static boolean hasOverlayPermission() {
        // Below API 23 overlays need no runtime grant.
        return AndroidVersion.isBelow(23) || Settings.canDrawOverlays(AppContext.getContext());
    }

    public static Intent intentSettingsAndroid10() {
        // Opens the system overlay-permission screen for this app's own package.
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppContext.getContext().getPackageName()));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmptyCharSequence(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static <T> String join(Collection<T> items, String separator, ThrowingFunction<T, String> toText) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (T item : items) {
            // The separator goes only between items. An exception from toText propagates and the
            // partial text is discarded.
            if (builder.length() > 0) builder.append(separator);
            builder.append(toText.call(item));
        }
        return builder.toString();
    }

    public static AppInfoList getInstalledApps(Context context, boolean onlyLaunchable, boolean includeSystem) {
        PackageManager pm = context.getPackageManager();
        AppInfoList apps = new AppInfoList();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // The system-flag check runs first, so excluded system apps skip the launch-intent
            // lookup.
            if (!includeSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (onlyLaunchable && pm.getLaunchIntentForPackage(info.packageName) == null) continue;
            apps.add(new AppInfo(info.packageName, pm.getApplicationLabel(info).toString()));
        }
        return apps;
    }

    // Shown on the main thread, whichever thread calls.
    public static void showToast(final Context context, final String text) {
        new MainThreadRunner().setImmediate(true).runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String getPageUrl(String page) {
        // Builds the help page address by putting the page name between a fixed base and ".html".
        return "https://apps.example/" + page + ".html";
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Null when this app's own package info can't be read.
        return info == null ? null : info.versionName;
    }

    // Runs the runnable once after the installed version changed (not on the first install).
    public static void runIfUpdated(Activity activity, Runnable runnable) {
        PackageInfo info = getPackageInfo();
        if (info == null) return;
        String key = "lastversioncode";
        long current = info.versionCode;
        // Without a stored code this is a first run, not an update. Example: stored 41, installed
        // 42 gives true. The default passed to getLong is never used because the key exists.
        boolean updated = PreferenceStore.exists(activity, key) && PreferenceStore.getLong(activity, key, current) != current;
        // The code is stored before the runnable runs, so an exception in the runnable still
        // prevents a rerun for this version.
        PreferenceStore.setLong(activity, key, current);
        if (updated) runnable.run();
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContext.getContext();
        try {
            // Flags 0 request only the basic fields, which include versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
