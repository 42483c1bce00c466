package com.fenvolia.common.tasker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A long-running service started by a background-service plug-in; it stays in the foreground with
 * a notification.
 */
public abstract class BackgroundServiceBase extends Service {
    private static final int FOREGROUND_ID = 33;

    public void updateForegroundNotification(String title, String text) {
        startForeground(FOREGROUND_ID, UtilKt.taskerNotification(this, title, text).build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
