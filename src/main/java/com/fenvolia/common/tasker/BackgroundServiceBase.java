/*
 * onStartCommand turns each intent into a plug-in through a factory that is built lazily. A
 * starting intent becomes the running plugin, puts the service in the foreground, may take a
 * partial wake lock, and then fires. Any other intent runs the destroy action, then releases the
 * lock and stops the service. Both paths report through
 * ServiceLongRunningTaskerAction.signalFinish. updateForegroundNotification reads the plugin
 * field, so the plug-in's icon, LED and tap action appear only once a start has set it.
 */
package com.fenvolia.common.tasker;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import callbacks.ActionCallback;
import com.fenvolia.common.web.ImageManager;

/**
 * A long-running service started by a background-service plug-in; it stays in the foreground with
 * a notification. A start intent runs the plug-in's fireWhenAlreadyRunningBase, the STOP intent
 * its destroy action; each result goes to the host.
 */
public abstract class BackgroundServiceBase extends Service {
    /**
     * One fixed ID, so each update replaces the same foreground notification; it is also the
     * request code of the tap intent.
     */
    private static final int FOREGROUND_ID = 33;
    private IntentTaskerPluginFactory<IntentBackgroundServiceBase> factory;
    private IntentBackgroundServiceBase plugin;
    private PowerManager.WakeLock wakeLock;

    protected abstract IntentTaskerPluginFactory<IntentBackgroundServiceBase> getIntentFactory(Context context);

    /**
     * The factory is built on first use and reused for the life of the service.
     */
    private IntentTaskerPluginFactory<IntentBackgroundServiceBase> getIntentFactoryNotNull() {
        if (factory == null)
            factory = getIntentFactory(this);
        return factory;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentBackgroundServiceBase taskerIntent = getIntentFactoryNotNull().get(intent);
        // An intent the factory turns into no plug-in is ignored; START_NOT_STICKY keeps the
        // system from re-creating the service after it is killed.
        if (taskerIntent == null)
            return START_NOT_STICKY;
        taskerIntent.setBackgroundServiceBase(this);
        taskerIntent.insertLogBackgroundService(intent.getAction());
        taskerIntent.doAlwaysOnIntentReceived();
        final ActionCallback<ActionFireResult> signalFinish = result -> ServiceLongRunningTaskerAction.signalFinish(this, taskerIntent, result);
        if (taskerIntent.isStarting()) {
            // This is set before the notification is built, so the notification uses this
            // plug-in's settings.
            plugin = taskerIntent;
            String title = taskerIntent.getNotificationTitle();
            String text = taskerIntent.getNotificationText();
            updateForegroundNotification(title != null ? title : taskerIntent.getDefaultNotificationTitle(), text != null ? text : taskerIntent.getDefaultNotificationText());
            // The null check stops a repeated start from taking a second lock, because only the
            // one held in the field is ever released.
            if (taskerIntent.getUseWakelock() && wakeLock == null) {
                wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tasker:" + taskerIntent.getServiceName());
                wakeLock.acquire();
            }
            taskerIntent.fireWhenAlreadyRunningBase(signalFinish);
        } else {
            // The lock is released and the service stopped only once the destroy action reports
            // its result.
            taskerIntent.getDestroyAction().run(result -> {
                signalFinish.run(result);
                if (wakeLock != null)
                    wakeLock.release();
                // Clearing the field lets a later start take a new lock.
                wakeLock = null;
                stopSelf();
            });
        }
        return START_NOT_STICKY;
    }

    /** Shows the title and text with the running plug-in's icons, LED and tap action. */
    public void updateForegroundNotification(String title, String text) {
        NotificationCompat.Builder builder = UtilKt.taskerNotification(this, title, text);
        // With no running plug-in, the notification keeps only the title, text and defaults from
        // taskerNotification.
        if (plugin != null) {
            builder.setSmallIcon(plugin.getDefaultStatusBarNotificationIcon()).setOngoing(plugin.getPersistentNotification());
            if (plugin.getLedColor() != null)
                builder.setLights(plugin.getLedColorInt(), plugin.getLedOnInt(), plugin.getLedOffInt());
            String notifierAction = plugin.getNotifierAction();
            if (notifierAction != null)
                builder.setContentIntent(PendingIntent.getBroadcast(this, FOREGROUND_ID, new Intent(notifierAction), PendingIntent.FLAG_IMMUTABLE));
            // The icon is loaded at the system's large-icon size; a null image leaves the
            // notification without a large icon.
            Bitmap icon = ImageManager.getImage(this, plugin.getNotificationIcon(), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
            if (icon != null)
                builder.setLargeIcon(icon);
        }
        startForeground(FOREGROUND_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can't be bound; it only runs by being started.
        return null;
    }
}
