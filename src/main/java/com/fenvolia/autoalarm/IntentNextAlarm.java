package com.fenvolia.autoalarm;

import android.content.Context;
import android.content.Intent;

/**
 * A second type tag of the Next Alarm action; AlarmPluginFactory serves its bundles with IntentNextAlarmAction.
 */
public class IntentNextAlarm extends IntentNextAlarmAction {
    public IntentNextAlarm(Context context, Intent intent) {
        super(context, intent);
    }
}
