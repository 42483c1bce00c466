/*
 * Settings screen for the Next Alarm action. On create it shows the deprecation dialog, wraps the
 * host's intent in an IntentNextAlarmAction, accepts every result and builds its preferences from
 * config_next_alarm. It adds NextAlarmInfo's variables to the names reported to the host.
 */
package com.fenvolia.autoalarm;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

import app.alarm.DeprecationUtil;
import app.alarm.NextAlarmInfo;

/** Edit screen of the Next Alarm action, with the app's settings; also the app's launcher. */
public class ActivityConfigNextAlarm extends PreferenceActivitySingle<IntentNextAlarmAction> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeprecationUtil.showDeprecationDialog(this);
    }

    @Override
    protected IntentNextAlarmAction instantiateTaskerIntent(Intent intent) {
        return new IntentNextAlarmAction(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentNextAlarmAction taskerIntent) {
        // Every configuration is accepted as it is.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_next_alarm;
    }

    @Override
    protected void fillManualVarNames(IntentNextAlarmAction taskerIntent, ArrayList<TaskerVariableClass> arrayList) {
        super.fillManualVarNames(taskerIntent, arrayList);
        // The listed names come from NextAlarmInfo, the same class whose values
        // IntentNextAlarmAction fills after fire, so names and values match.
        addVars(NextAlarmInfo.class, arrayList);
    }

    /** The host waits this long for the variables. */
    @Override
    protected int isSynchronous(IntentNextAlarmAction taskerIntent) {
        return 20000;
    }
}
