/*
 * Builds Tasker action plugins from intents. It checks two intent types in order against the
 * factory's context and returns null when neither matches.
 */
package app.alarm;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoalarm.IntentNextAlarm;
import com.fenvolia.autoalarm.IntentNextAlarmAction;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public class AlarmPluginFactory extends IntentTaskerActionPluginFactory {
    @Override
    public IntentTaskerActionPlugin get(Intent intent) {
        if (IntentTaskerPlugin.isOfType(this.context, intent, IntentNextAlarmAction.class)) {
            return new IntentNextAlarmAction(this.context, intent);
        }
        // An intent of type IntentNextAlarm is also wrapped in IntentNextAlarmAction, so both
        // checks produce the same plugin class with the same context and intent.
        if (IntentTaskerPlugin.isOfType(this.context, intent, IntentNextAlarm.class)) {
            return new IntentNextAlarmAction(this.context, intent);
        }
        return null;
    }

    public AlarmPluginFactory(Context context) {
        super(context);
    }
}
