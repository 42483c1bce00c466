/*
 * Handles the fire intents that AlarmReceiver forwards, giving the base service AlarmPluginFactory
 * to map each intent to its action plugin.
 */
package com.fenvolia.autoalarm;

import android.content.Context;

import com.fenvolia.common.tasker.IntentServiceFire;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPluginFactory;

import app.alarm.AlarmPluginFactory;

/** Fires the app's actions handed on by AlarmReceiver. */
public class AlarmFireService extends IntentServiceFire {
    @Override
    protected IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context context) {
        return new AlarmPluginFactory(context);
    }
}
