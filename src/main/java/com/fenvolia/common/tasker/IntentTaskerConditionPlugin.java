package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * A condition or event plug-in, answered when the host queries it.
 */
public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {
    public IntentTaskerConditionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public abstract boolean isConditionSatisfied();

    /** The update this query is about (e.g. the event that made the plug-in request the query). */
    protected Object getUpdateSpecific() {
        return null;
    }

    public Object getUpdateFromLastReceivedUpdate() {
        return getUpdateSpecific();
    }

    /** The @TaskerVariable values of the update. */
    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        super.fillLocalVarsAndValues(localVarsAndValues);
        Object update = getUpdateFromLastReceivedUpdate();
        if (update != null)
            TaskerVariableClass.fillValues(update, localVarsAndValues);
    }

    protected boolean isTaskerEvent() {
        return false;
    }

    protected boolean isEvent() {
        return false;
    }
}
