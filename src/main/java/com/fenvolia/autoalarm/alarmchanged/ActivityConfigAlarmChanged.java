package com.fenvolia.autoalarm.alarmchanged;

import android.content.Intent;

import com.fenvolia.autoalarm.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

import app.alarm.NextAlarmInfo;

/** Edit screen of the Alarm Changed event (no settings). */
public class ActivityConfigAlarmChanged extends PreferenceActivitySingle<IntentAlarmChanged> {
    @Override
    protected IntentAlarmChanged instantiateTaskerIntent(Intent intent) {
        return new IntentAlarmChanged(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentAlarmChanged taskerIntent) {
        // With no settings to check, every result is valid.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_alarm_changed;
    }

    @Override
    protected void fillManualVarNames(IntentAlarmChanged taskerIntent, ArrayList<TaskerVariableClass> arrayList) {
        super.fillManualVarNames(taskerIntent, arrayList);
        addVars(NextAlarmInfo.class, arrayList);
    }
}
