/*
 * Dispatches three broadcasts by action. A system next-alarm change is pushed as an AlarmChange
 * into the shared subject, whose debounced subscriber notifies the host. A fire request is
 * forwarded to AlarmFireService. A condition query is answered in place through the broadcast's
 * result code and extras. Any other action is ignored.
 */
package com.fenvolia.autoalarm;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common8.AndroidVersion;

import app.alarm.AlarmConditionPluginFactory;
import app.alarm.AlarmSubjectHolder;
import app.alarmevents.AlarmChange;

/**
 * The app's one receiver: the host's fire and query broadcasts, and the system's next-alarm changes.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
    static final String ACTION_QUERY_CONDITION = "com.twofortyfouram.locale.intent.action.QUERY_CONDITION";
    static final int RESULT_CODE_PENDING = 3;
    static final int RESULT_CONDITION_SATISFIED = 16;
    static final int RESULT_CONDITION_UNSATISFIED = 17;
    static final int RESULT_CONDITION_UNKNOWN = 18;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED.equals(action)) {
            // Every change goes into the subject; the one-second debounce set up in
            // AlarmSubjectFactory collapses a burst into one handled change.
            AlarmSubjectHolder.getAlarmSubject().onNext(new AlarmChange());
        } else if (ACTION_FIRE_SETTING.equals(action)) {
            // the result (and its variables) follows through the completion intent
            if (isOrderedBroadcast())
                setResultCode(RESULT_CODE_PENDING);
            // The received intent, with its extras, is retargeted at the service instead of
            // building a new one.
            intent.setClass(context, AlarmFireService.class);
            // From API 26 a background app cannot start a service with startService, so a
            // foreground start is used there.
            if (AndroidVersion.isAtLeast(26))
                context.startForegroundService(intent);
            else
                context.startService(intent);
        } else if (ACTION_QUERY_CONDITION.equals(action)) {
            IntentTaskerConditionPlugin plugin = new AlarmConditionPluginFactory(context).get(intent);
            if (plugin == null) {
                // When no condition plugin matches the intent, the host is told the state is
                // unknown.
                setResultCode(RESULT_CONDITION_UNKNOWN);
            } else if (plugin.isConditionSatisfied()) {
                setResultCode(RESULT_CONDITION_SATISFIED);
                // Variables are attached only when the condition is satisfied; an unsatisfied
                // result carries none.
                getResultExtras(true).putBundle(IntentTaskerPlugin.EXTRA_VARIABLES, plugin.getVariablesBundle());
            } else {
                setResultCode(RESULT_CONDITION_UNSATISFIED);
            }
        }
    }
}
