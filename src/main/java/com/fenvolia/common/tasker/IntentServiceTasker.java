package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.content.Context;

import com.fenvolia.common8.AndroidVersion;

/**
 * A service the host's broadcasts are handed to. From Android 8 it is started as a foreground
 * service (Context.startForegroundService), so it shows a notification while it runs.
 */
public abstract class IntentServiceTasker<T extends IntentTaskerPlugin> extends IntentService {
    private static final int FOREGROUND_ID = 32;
    private IntentTaskerPluginFactory<T> factory;

    public IntentServiceTasker(String name) {
        super(name);
    }

    protected abstract IntentTaskerPluginFactory<T> getIntentFactory(Context context);

    protected abstract String getForegroundTitle();

    protected IntentTaskerPluginFactory<T> getIntentFactoryNotNull() {
        if (factory == null)
            factory = getIntentFactory(this);
        return factory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AndroidVersion.isAtLeast(26))
            startForeground(FOREGROUND_ID, UtilKt.taskerNotification(this, getForegroundTitle(), null).build());
    }
}
