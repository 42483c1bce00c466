/*
 * Builds Tasker condition plugins from intents. get returns an IntentAlarmChanged wrapping the
 * intent when IntentTaskerPlugin.isOfType matches that class for the factory's context, and null
 * otherwise.
 */
package app.alarm;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoalarm.alarmchanged.IntentAlarmChanged;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerConditionPluginFactory;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public final class AlarmConditionPluginFactory extends IntentTaskerConditionPluginFactory {
    @Override
    public IntentTaskerConditionPlugin get(Intent intent) {
        if (IntentTaskerPlugin.isOfType(this.context, intent, IntentAlarmChanged.class)) {
            return new IntentAlarmChanged(this.context, intent);
        }
        // Callers must handle null, which means no condition plugin of this factory matches the
        // intent.
        return null;
    }

    public AlarmConditionPluginFactory(Context context) {
        super(context);
    }
}
