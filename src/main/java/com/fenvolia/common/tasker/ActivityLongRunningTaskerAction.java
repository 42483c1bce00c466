/*
 * Runs a Tasker action plugin from an activity whose window is not dimmed. onCreate builds the
 * plugin intent through a factory from the subclass and fires it once, and the activity then
 * forwards activity results and resume events to it. When the action reports a result, or fails
 * while firing, the activity finishes and passes the result to ServiceLongRunningTaskerAction. A
 * saved-state flag keeps a recreated activity from firing the action a second time.
 */
package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fenvolia.common8.AndroidVersion;

import callbacks.ActionCallback;

public abstract class ActivityLongRunningTaskerAction extends Activity {
	protected Context context;
	/**
	 * Bundle key that onSaveInstanceState always sets to true, so any recreation from saved state
	 * counts as done, even if firing threw.
	 */
	private static final String hasDoneAction = "HAS_DONE_ACTION";
	protected IntentTaskerActionPlugin taskerIntent;
	private IntentTaskerPluginFactory<IntentTaskerActionPlugin> factory;
	private Intent originalIntent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		taskerIntent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates the factory on first use and reuses it for the rest of this activity instance.
	 */
	private IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactoryNotNull() {
		if (factory == null)
			factory = getIntentFactory(this);
		return factory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Dim amount 0 applies only from API 16 (Jelly Bean) upward, so the window does not darken
		// whatever lies behind it.
		if (AndroidVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
			getWindow().setDimAmount(0);
		originalIntent = getIntent();
		// The plugin intent is rebuilt from the launching intent on every create, including after
		// recreation, which is why the callback has to be set again in both branches.
		taskerIntent = instantiateTaskerIntent(originalIntent);

		final ActionCallback<ActionFireResult> signalFinish = actionFireResult -> signalFinish(taskerIntent, actionFireResult);
		// After a recreation the action already ran, so only reattach the callback
        if (savedInstanceState == null
				|| !savedInstanceState.getBoolean(hasDoneAction)) {
			try {
				taskerIntent.setCallback(signalFinish);
				taskerIntent.fireBase(signalFinish);
			} catch (Exception e) {
				// An exception while firing is reported and turned into a failed result, so the
				// waiting service still receives an answer.
				notifyException(e);
				signalFinish(taskerIntent, new ActionFireResult(false));
			}
		} else {
			taskerIntent.setCallback(signalFinish);
		}
	}

	protected abstract IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(
			Context context);

	protected IntentTaskerActionPlugin instantiateTaskerIntent(Intent intent) {
		return getIntentFactoryNotNull().get(intent);
	}

	protected void notifyException(Exception e) {
        com.fenvolia.common.Util.handleException(context, e);
	}

	@Override
	protected void onResume() {
		super.onResume();
		taskerIntent.onActivityResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(hasDoneAction, true);
	}

	/**
	 * Used as the plugin's completion callback, which can run long after onCreate. It finishes the
	 * activity and then hands the plugin intent and its result to the service.
	 */
	protected void signalFinish(IntentTaskerActionPlugin intent,
                                ActionFireResult actionFireResult) {
		finish();
		ServiceLongRunningTaskerAction.signalFinish(context, intent,
				actionFireResult);
	}

}
