/*
 * Robolectric tests for how a Tasker action plugin is fired and how it reports completion. A fire
 * intent carries Action extras plus a completion intent serialized as a URI. Either
 * IntentServiceFire or ActivityLongRunningTaskerAction resolves it through Factory into an Action
 * and runs it, then broadcasts the completion intent with a result code and a variables bundle.
 * The tests read that single broadcast back to check success, failure and the missing-overlay
 * path.
 */
package com.fenvolia.common.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FireActionTest {
    /**
     * The framework builds Action itself through the factory, so tests steer it through these
     * statics. Each test sets both because static values carry over between tests.
     */
    static String failWith;
    static boolean overlay;

    public static class Action extends IntentTaskerActionPlugin {
        public Action(Context c, Intent i) { super(c, i); }
        @Override protected ActionFireResult fire() {
            if (failWith != null) throw new IllegalStateException(failWith);
            return new ActionFireResult(true);
        }
        @Override public void fillLocalVarsAndValues(HashMap<String, String> vars) { vars.put("answer", "42"); }
        @Override protected String getVarNamePrefix() { return "aa"; }
        @Override public boolean needsOverlayPermission() { return overlay; }
    }

    /**
     * Recognizes only intents of the Action type and returns null for any other intent.
     */
    static class Factory extends IntentTaskerActionPluginFactory {
        Factory(Context c) { super(c); }
        @Override public IntentTaskerActionPlugin get(Intent intent) {
            return IntentTaskerPlugin.isOfType(context, intent, Action.class) ? new Action(context, intent) : null;
        }
    }

    public static class FireService extends IntentServiceFire {
        @Override protected IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context c) { return new Factory(c); }
    }

    public static class LongRunning extends ActivityLongRunningTaskerAction {
        @Override protected IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context c) { return new Factory(c); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent fireIntent() {
        // The extras come from an Action instance, so the factory's isOfType check recognizes the
        // intent as an Action. The completion intent travels as a URI string, not as a nested
        // Intent.
        Intent fire = new Intent().putExtras(new Action(app, new Intent()));
        Intent completion = new Intent("test.COMPLETE");
        return fire.putExtra(ServiceLongRunningTaskerAction.EXTRA_COMPLETION_INTENT, completion.toUri(Intent.URI_INTENT_SCHEME));
    }

    /**
     * Exactly one broadcast with the completion action must have been sent. A second or a missing
     * broadcast fails the test.
     */
    private Intent completion() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("test.COMPLETE", sent.get(0).getAction());
        return sent.get(0);
    }

    private void fireInService(Intent intent) {
        // onHandleIntent is called directly on the test thread, so the action finishes and
        // broadcasts before this method returns.
        FireService service = Robolectric.buildIntentService(FireService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void fireServiceSignalsFinishWithTheVariables() {
        failWith = null;
        overlay = false;
        fireInService(fireIntent());
        Intent done = completion();
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_OK, done.getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));
        // Local variable names get "%" and the plugin prefix in front: "answer" with prefix "aa"
        // becomes "%aaanswer".
        assertEquals("42", done.getBundleExtra(IntentTaskerPlugin.EXTRA_VARIABLES).getString("%aaanswer"));
    }

    @Test
    public void aFailingActionFinishesWithTheFailedCodeAndMessage() {
        failWith = "no alarm";
        overlay = false;
        fireInService(fireIntent());
        Intent done = completion();
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_FAILED, done.getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));
        Bundle vars = done.getBundleExtra(IntentTaskerPlugin.EXTRA_VARIABLES);
        // The exception message is reported as %errmsg, and the action's own variables are left
        // out on failure.
        assertEquals("no alarm", vars.getString("%errmsg"));
        assertNull(vars.getString("%aaanswer"));
    }

    @Test
    public void withoutTheOverlayPermissionTheActionIsNotRunAndNotifies() {
        failWith = null;
        overlay = true;
        fireInService(fireIntent());
        Intent done = completion();
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_FAILED, done.getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));
        boolean notified = false;
        // Scans every posted notification for the title, because the test doesn't know the
        // notification id or tag.
        for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications())
            notified |= "Overlay permission needed".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertTrue(notified);
    }

    @Test
    public void longRunningActivityFiresThroughTheCallbackAndFinishes() {
        failWith = null;
        overlay = false;
        LongRunning activity = Robolectric.buildActivity(LongRunning.class, fireIntent()).setup().get();
        // The activity fires the action and finishes itself during setup(), so the completion
        // broadcast already exists by the time the test checks.
        assertTrue(activity.isFinishing());
        Intent done = completion();
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_OK, done.getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));
        assertEquals("42", done.getBundleExtra(IntentTaskerPlugin.EXTRA_VARIABLES).getString("%aaanswer"));
    }
}
