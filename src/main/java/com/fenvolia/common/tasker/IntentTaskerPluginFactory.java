package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * Maps a host intent to the plug-in it configures (see IntentTaskerPlugin.isOfType).
 */
public abstract class IntentTaskerPluginFactory<T extends IntentTaskerPlugin> {
    protected Context context;

    public IntentTaskerPluginFactory(Context context) {
        this.context = context;
    }

    /** Null when the intent is of no type this factory serves. */
    public abstract T get(Intent intent);

    public T get(Intent intent, boolean fromFire, boolean fromEdit) {
        return get(intent);
    }
}
