/*
 * Rebuilds the action carried by a notification's broadcast and runs it with the receiving
 * context; if its class name no longer resolves, the failure is logged instead.
 */
package app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Runs the ContextAction that a notification's tap or dismissal sends.
 */
public class ContextActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ContextAction.fromIntent(intent).execute(context);
        } catch (ClassNotFoundException e) {
            Log.e("ContextAction", "Unknown action", e);
        }
    }
}
