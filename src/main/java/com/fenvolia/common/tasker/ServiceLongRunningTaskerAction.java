package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URISyntaxException;

/**
 * Tells the host that an action finished: its completion intent with the result code and the
 * action's variables.
 */
public class ServiceLongRunningTaskerAction {
    public static final String EXTRA_COMPLETION_INTENT = "net.dinglisch.android.tasker.extras.COMPLETION_INTENT";
    public static final String EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
    public static final int RESULT_CODE_OK = Activity.RESULT_OK;
    public static final int RESULT_CODE_FAILED = 2;

    /** Does nothing when the host sent no readable completion intent. */
    public static void signalFinish(Context context, IntentTaskerActionPlugin taskerIntent, ActionFireResult actionFireResult) {
        String completionUri = taskerIntent.getStringExtra(EXTRA_COMPLETION_INTENT);
        if (completionUri == null)
            return;
        Intent completion;
        try {
            completion = Intent.parseUri(completionUri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return;
        }
        Bundle variables;
        if (actionFireResult.isSuccess()) {
            completion.putExtra(EXTRA_RESULT_CODE, RESULT_CODE_OK);
            variables = taskerIntent.getVariablesBundle();
        } else {
            completion.putExtra(EXTRA_RESULT_CODE, RESULT_CODE_FAILED);
            variables = new Bundle();
            variables.putString("%errmsg", actionFireResult.getErrorMessage());
        }
        completion.putExtra(IntentTaskerPlugin.EXTRA_VARIABLES, variables);
        context.sendBroadcast(completion);
    }
}
