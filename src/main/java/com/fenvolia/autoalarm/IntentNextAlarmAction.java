/*
 * Holds the Next Alarm action's settings and runs it. Besides the base keys, it stores one string
 * setting, the offset, which also appears in the summary blurb. fire shows the deprecation
 * notification, builds a NextAlarmInfo from the context, the locale from DeprecationUtil and the
 * parsed offset, and reports success. fillLocalVarsAndValues then copies that object's fields into
 * the variables returned.
 */
package com.fenvolia.autoalarm;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.HashMap;

import app.alarm.DeprecationUtil;
import app.alarm.NextAlarmInfo;

/**
 * The "Next Alarm" action: reads the next alarm, with the stored locale and the configured offset,
 * and hands NextAlarmInfo's variables back to the host.
 */
public class IntentNextAlarmAction extends IntentTaskerActionPlugin {
    /**
     * Null until fire runs, so a fill before any fire adds only the base values.
     */
    private NextAlarmInfo nextAlarmInfo;

    public IntentNextAlarmAction(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_offset);
    }

    /** Minutes added to the alarm time (negative: earlier). */
    public String getOffset() {
        return getTaskerValue(R.string.config_offset);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder builder) {
        super.appendToStringBlurb(builder);
        appendIfNotNull(builder, "Offset", getOffset());
    }

    @Override
    protected ActionFireResult fire() {
        DeprecationUtil.showDeprecationNotification(context);
        nextAlarmInfo = new NextAlarmInfo(context, DeprecationUtil.getLocale(context), Util.parseInt(getOffset()));
        return new ActionFireResult(true);
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        super.fillLocalVarsAndValues(localVarsAndValues);
        if (nextAlarmInfo != null)
            TaskerVariableClass.fillValues(nextAlarmInfo, localVarsAndValues);
    }
}
