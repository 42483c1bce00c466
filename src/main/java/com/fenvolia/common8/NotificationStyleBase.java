package com.fenvolia.common8;

import android.app.Notification;
import android.content.Context;

/**
 * A style that a notification can take, built from arguments of type T.
 */
public abstract class NotificationStyleBase<T> {
    private final NotificationInfo notificationInfo;

    public NotificationStyleBase(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public Context getContext() {
        return notificationInfo.getContext();
    }

    // Applies the style to the builder; the result says whether it was applied.
    protected abstract StyleResult buildStyle(Notification.Builder builder, T args);

    // The lowest API level the style works on.
    public abstract int getMinSdk();

    // Tells other apps about a state change; most styles have nothing to tell.
    public void sendPlayStateBroadcasts(T args) {
    }
}
