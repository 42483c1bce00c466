/*
 * Collects a notification's settings through chained setters, each returning this same object,
 * then builds and posts it in one call to notifyAutomaticType. On API 26 and up that call first
 * registers a channel named by channelName with the set importance and vibration; below that,
 * priority and vibration go straight onto the builder. The content layout is chosen before the
 * media style, which MediaNotificationStyle adds when enabled. Tap and dismiss actions become
 * broadcast PendingIntents keyed from the notification id.
 */
package com.fenvolia.common8;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.fenvolia.common.AppContext;

import java.util.List;

import app.actions.ContextAction;

/**
 * One notification, set up through the fluent setters and posted by notifyAutomaticType.
 */
public class NotificationInfo {
    private final Context context;
    /**
     * The tag passed to NotificationManager.notify with the fixed id 0, and the prefix of both
     * PendingIntent keys; posting again with the same value replaces the earlier notification.
     */
    private String id;
    private String title;
    private String text;
    private ContextAction action;
    private ContextAction actionDelete;
    private String channelName;
    private int priority;
    /**
     * Read only on API 26 and up, where a new channel gets IMPORTANCE_DEFAULT unless this is
     * changed.
     */
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private String vibrationPattern;
    private boolean dismissOnTouch;
    private boolean useMediaStyle;
    private ArgsNotificationInfoMedia mediaArgs;
    private RemoteViews contentView;
    private RemoteViews bigContentView;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    /**
     * Lets the styles built in notifyAutomaticType reach the same context.
     */
    public Context getContext() {
        return context;
    }

    public NotificationInfo setId(String id) {
        this.id = id;
        return this;
    }

    public NotificationInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationInfo setText(String text) {
        this.text = text;
        return this;
    }

    // Runs when the notification is tapped.
    public NotificationInfo setAction(ContextAction action) {
        this.action = action;
        return this;
    }

    // Runs when the notification is dismissed.
    public NotificationInfo setActionDelete(ContextAction actionDelete) {
        this.actionDelete = actionDelete;
        return this;
    }

    // The channel's id and name from Android 8 on.
    public NotificationInfo setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    // Notification priority (-2..2) before Android 8.
    public NotificationInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    // Channel importance (NotificationManager.IMPORTANCE_*) from Android 8 on.
    public NotificationInfo setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    // Comma-separated milliseconds, off and on in turn, e.g. "0,100,1000,300".
    public NotificationInfo setVibrationPattern(String vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
        return this;
    }

    public NotificationInfo setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public NotificationInfo setUseMediaStyle(boolean useMediaStyle) {
        this.useMediaStyle = useMediaStyle;
        return this;
    }

    // What the media style shows and announces.
    public NotificationInfo setMediaArgs(ArgsNotificationInfoMedia mediaArgs) {
        this.mediaArgs = mediaArgs;
        return this;
    }

    public boolean willUseMediaStyle() {
        return useMediaStyle;
    }

    // No action is picked for the compact media view.
    public int[] getActionsToShowInMediaNotification() {
        return new int[0];
    }

    // Custom layouts (collapsed and expanded) that replace the title and text.
    public NotificationInfo setContentViews(RemoteViews contentView, RemoteViews bigContentView) {
        this.contentView = contentView;
        this.bigContentView = bigContentView;
        return this;
    }

    /**
     * Posts the notification, choosing its look from what is set: custom layouts when there are
     * any, otherwise the title with the text expandable in full; the media style over either.
     */
    public void notifyAutomaticType(boolean onlyAlertOnce) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Parsed before anything is built, so a malformed pattern throws before a channel is
        // registered or a notification is posted.
        long[] vibration = parseVibrationPattern();
        Notification.Builder builder;
        if (AndroidVersion.isAtLeast(26)) {
            // With no channel name, all such notifications share one channel whose id and visible
            // name are both "Notifications".
            String channelId = channelName != null ? channelName : "Notifications";
            NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);
            // The channel vibrates only when a pattern was set; otherwise the channel's own
            // vibration default applies.
            if (vibration != null) {
                channel.enableVibration(true);
                channel.setVibrationPattern(vibration);
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            // No channels exist below API 26, so priority and vibration are set on each
            // notification instead.
            builder = new Notification.Builder(context).setPriority(priority);
            if (vibration != null) {
                builder.setVibrate(vibration);
            }
        }
        // The small icon is the app's own icon from ApplicationInfo; onlyAlertOnce lets an update
        // to an already shown notification skip sound and vibration.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(dismissOnTouch)
                .setOnlyAlertOnce(onlyAlertOnce);
        // A custom collapsed layout wins over BigTextStyle. The text style is added only when
        // there is text and no layout, so with neither just the title remains.
        if (contentView != null) {
            builder.setContent(contentView);
        } else if (text != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(text));
        }
        // Applied after the content choice above, and it also sends the play-state broadcasts
        // built from the same media arguments.
        if (useMediaStyle) {
            MediaNotificationStyle mediaStyle = new MediaNotificationStyle(this);
            mediaStyle.buildStyle(builder, mediaArgs);
            mediaStyle.sendPlayStateBroadcasts(mediaArgs);
        }
        if (action != null) {
            // The ":tap" and ":delete" suffixes give the two intents different keys from the same
            // id.
            builder.setContentIntent(getPendingIntent(action, ":tap"));
        }
        if (actionDelete != null) {
            builder.setDeleteIntent(getPendingIntent(actionDelete, ":delete"));
        }
        Notification notification = builder.build();
        // Assigned on the built Notification rather than through the builder, after build has run.
        if (bigContentView != null) {
            notification.bigContentView = bigContentView;
        }
        manager.notify(id, 0, notification);
    }

    private PendingIntent getPendingIntent(ContextAction contextAction, String kind) {
        // The request code is always 0. A second intent that matches an earlier one therefore
        // reuses it, and FLAG_UPDATE_CURRENT makes the newest extras win. FLAG_IMMUTABLE keeps
        // receivers from filling in the intent.
        return PendingIntent.getBroadcast(context, 0, contextAction.toIntent(context, id + kind), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private long[] parseVibrationPattern() {
        if (vibrationPattern == null) {
            return null;
        }
        // For example, "0,100,1000,300" becomes {0, 100, 1000, 300}. A space or an empty middle
        // part makes Long.parseLong throw NumberFormatException, which leaves notifyAutomaticType
        // uncaught.
        String[] parts = vibrationPattern.split(",");
        long[] pattern = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Long.parseLong(parts[i]);
        }
        return pattern;
    }

    /**
     * The app's notification channels, or null before Android 8, which has none.
     */
    @TargetApi(26)
    public static List<NotificationChannel> getNotificationChannels() {
        // Returns null rather than an empty list, so callers must check for it below API 26.
        if (AndroidVersion.isBelow(26)) {
            return null;
        }
        return ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels();
    }
}
