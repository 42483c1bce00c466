package com.fenvolia.common.tasker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.provider.Settings
import android.support.v4.app.NotificationCompat

import com.fenvolia.common.Util
import com.fenvolia.common8.AndroidVersion

private const val channelId = "tasker"
private const val overlayNotificationId = 31

/**
 * True below Android 10 or with the overlay permission. Otherwise posts a notification that opens
 * the permission's settings and returns false.
 */
fun notifyMissingAndroid10OverlayPermission(context: Context): Boolean {
    if (!AndroidVersion.isAtLeast(29) || Settings.canDrawOverlays(context)) return true
    val settings = PendingIntent.getActivity(
        context, overlayNotificationId, Util.intentSettingsAndroid10(), PendingIntent.FLAG_IMMUTABLE
    )
    val notification = taskerNotification(context, "Overlay permission needed", "Tap to allow drawing over other apps")
        .setContentIntent(settings).setAutoCancel(true).build()
    context.getSystemService(NotificationManager::class.java).notify(overlayNotificationId, notification)
    return false
}

/** A notification on the plug-in's channel (created on first use from Android 8). */
fun taskerNotification(context: Context, title: String?, text: String?): NotificationCompat.Builder {
    if (AndroidVersion.isAtLeast(26)) {
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(channelId, "Tasker", NotificationManager.IMPORTANCE_LOW)
        )
    }
    return NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(title)
        .setContentText(text)
}
