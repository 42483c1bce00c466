/*
 * Runs a Tasker action on the IntentService worker thread and waits for its result. The result is
 * reported through ServiceLongRunningTaskerAction.signalFinish, unless the action is handed to a
 * long-running activity instead.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;

import com.fenvolia.common.Util;

import io.reactivex.Single;

public abstract class IntentServiceFire extends IntentServiceTasker<IntentTaskerActionPlugin> {
    private final String foregroundTitle = "Tasker Action";

    public IntentServiceFire() {
        super("IntentServiceFire");
    }

    private Single<ActionFireResult> fireTaskerIntent(final IntentTaskerActionPlugin taskerIntent) {
        // A non-null result from fireBase() is final. Null means the action finishes
        // asynchronously, so it is fired again through the callback overload. The Single completes
        // when that callback runs, and blockingGet waits on it.
        ActionFireResult actionFireResultImmediate = taskerIntent.fireBase();
        if (actionFireResultImmediate != null)
            return Single.just(actionFireResultImmediate);
        return Single.create(it -> taskerIntent.fireBase(result -> it.onSuccess(result)));
    }

    @Override
    protected String getForegroundTitle() {
        return foregroundTitle;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null plugin ends handling with no finish signal.
        IntentTaskerActionPlugin taskerIntent = getIntentFactoryNotNull().get(intent, true, false);
        if (taskerIntent == null)
            return;
        ActionFireResult actionFireResult;
        try {
            // The overlay helper returning false counts as the permission being absent, which
            // produces a failure result.
            if (taskerIntent.needsOverlayPermission() && !UtilKt.notifyMissingAndroid10OverlayPermission(this)) {
                actionFireResult = new ActionFireResult(new RuntimeException("Need overlay permission. Check notifications."));
            } else {
                final Class<?> longRunningTaskerActionIntentClass = taskerIntent.getLongRunningActivityClass();
                if (longRunningTaskerActionIntentClass == null) {
                    actionFireResult = fireTaskerIntent(taskerIntent).blockingGet();
                } else {
                    intent.setClass(this, longRunningTaskerActionIntentClass);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    // The return after startActivity skips signalFinish on this path.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (UtilKt.notifyMissingAndroid10OverlayPermission(this)) {
                        startActivity(intent);
                        return;
                    }
                    actionFireResult = new ActionFireResult(new RuntimeException("Can´t run action. Check notifications."));
                }
            }

        } catch (Throwable throwable) {
            Util.handleException(throwable);
            actionFireResult = new ActionFireResult(throwable);
        }
        ServiceLongRunningTaskerAction.signalFinish(this, taskerIntent, actionFireResult);
    }

}
