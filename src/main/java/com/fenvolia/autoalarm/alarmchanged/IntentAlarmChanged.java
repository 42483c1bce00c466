package com.fenvolia.autoalarm.alarmchanged;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.HashMap;

import app.alarm.DeprecationUtil;
import app.alarm.NextAlarmInfo;
import app.alarmevents.AlarmChangeHandler;

/**
 * The "Alarm Changed" event: satisfied when the host queries it for the change AlarmChangeHandler
 * announced; its variables describe the new next alarm.
 */
public class IntentAlarmChanged extends IntentTaskerConditionPlugin {
    public IntentAlarmChanged(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Object getUpdateSpecific() {
        return AlarmChangeHandler.Companion.getChange(this);
    }

    @Override
    public boolean isConditionSatisfied() {
        return getUpdateFromLastReceivedUpdate() != null;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        super.fillLocalVarsAndValues(localVarsAndValues);
        TaskerVariableClass.fillValues(new NextAlarmInfo(context, DeprecationUtil.getLocale(context), 0), localVarsAndValues);
    }
}
