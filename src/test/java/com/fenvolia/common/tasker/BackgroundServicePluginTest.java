/*
 * Covers the background-service plugin round trip with small subclasses. Plugin builds intents and
 * blurbs, Service reads each intent it gets as a Plugin, and Edit is the preference screen.
 * Starting builds an intent that the service runs in the foreground with the chosen notification,
 * then it answers the host through the completion intent. Stopping runs the destroy action, sends
 * its failed result and message back, and stops the service. The edit cases check that turning
 * start off resets and disables start-only options, and that a picked icon is copied only once
 * confirmed.
 */
package com.fenvolia.common.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import callbacks.ActionCallback;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicePluginTest {
    /**
     * The service gets its Plugin from this factory, so every intent it receives is read through
     * the Plugin below.
     */
    public static class Service extends BackgroundServiceBase {
        @Override protected IntentTaskerPluginFactory<IntentBackgroundServiceBase> getIntentFactory(Context context) {
            return new IntentTaskerPluginFactory<IntentBackgroundServiceBase>(context) {
                @Override public IntentBackgroundServiceBase get(Intent intent) { return new Plugin(context, intent); }
            };
        }
    }

    public static class Plugin extends IntentBackgroundServiceBase {
        public Plugin(Context c, Intent i) { super(c, i); }
        /**
         * The destroy action reports failure with the message "Radio off", which the stop test
         * expects as the error message sent to the host.
         */
        @Override public ActionCallback<ActionCallback<ActionFireResult>> getDestroyAction() { return done -> done.run(new ActionFireResult(false, "off", "Radio off")); }
        @Override protected int getDefaultNotificationIcon() { return android.R.drawable.ic_media_play; }
        @Override protected String getDefaultNotificationTitle() { return null; }
        @Override protected String getDefaultNotificationText() { return null; }
        @Override public String getServiceName() { return "Radio"; }
        @Override protected String getNotifierAction() { return null; }
        @Override protected void insertLogBackgroundService(String actionExtra) { }
        @Override public void fireWhenAlreadyRunning(ActionCallback<ActionFireResult> runWhenDone) { runWhenDone.run(new ActionFireResult(true)); }
        @Override protected ActionFireResult fire() { return null; }
        @Override public Class<?> getLongRunningServiceClass() { return Service.class; }
    }

    public static class Edit extends ActivityConfigBackgroundServiceBase<Plugin> {
        @Override protected Plugin instantiateTaskerIntent(Intent intent) { return new Plugin(this, intent); }
        @Override protected String getServiceName() { return "Radio"; }
        @Override protected String getIconTempFileName() { return "icon"; }
        @Override protected void insertLogSystem(String message) { }
        @Override protected boolean isLite() { return false; }
        @Override protected boolean shouldPurchaseThroughAutoApps() { return false; }
        @Override protected boolean offerTrial() { return false; }
        @Override protected String getSeparateFullVersionPackageName() { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The host answer is sent as a broadcast, and the latest one must carry the action set in the
     * plugin's completion uri.
     */
    private Intent lastHostReply() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("host.DONE", reply.getAction());
        return reply;
    }

    @Test
    public void startRunsInTheForegroundAndStopRunsTheDestroyActionEachAnsweringTheHost() throws Exception {
        // The completion intent is stored as an intent: uri string under EXTRA_COMPLETION_INTENT,
        // and its action is what lastHostReply checks.
        Plugin plugin = new Plugin(app, new Intent().putExtra(ServiceLongRunningTaskerAction.EXTRA_COMPLETION_INTENT, new Intent("host.DONE").toUri(Intent.URI_INTENT_SCHEME)));
        plugin.setNotificationTitle("Playing");
        File icon = new File(app.getCacheDir(), "icon.png");
        // Writes an 8x8 PNG to the cache so the notification's large icon comes from a real image
        // file.
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        plugin.setNotificationIcon(icon.getPath());
        plugin.setLedOn("300");
        plugin.startService();
        Intent start = shadowOf(app).getNextStartedService();
        // The blurb lists the options that were set, one per line. Persistent notification and
        // keep awake are shown even at their defaults.
        assertEquals("Starting Radio\nPersistent Notification: true\nNotification Title: Playing\nLed On: 300\nKeep Awake: false", new Plugin(app, start).getBlurb());
        ServiceController<Service> controller = Robolectric.buildService(Service.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Playing", notification.extras.getString(Notification.EXTRA_TITLE));
        // The title comes from the plugin setting, while the small icon is the default
        // notification icon.
        assertEquals(android.R.drawable.ic_media_play, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_OK, lastHostReply().getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));

        plugin.stopService();
        // The stop intent goes to the same running service instance as a second start command,
        // with id 2.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Intent reply = lastHostReply();
        assertEquals(ServiceLongRunningTaskerAction.RESULT_CODE_FAILED, reply.getIntExtra(ServiceLongRunningTaskerAction.EXTRA_RESULT_CODE, 0));
        assertEquals("Radio off", reply.getBundleExtra(IntentTaskerPlugin.EXTRA_VARIABLES).getString("%errmsg"));
        // The service stops itself after answering the host.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void editScreenTurningStartOffResetsAndDisablesTheStartOptions() {
        Plugin host = new Plugin(app, new Intent());
        host.setStarting(true);
        host.setNotificationTitle("Playing");
        // The edit screen reads its starting values from the extras of a configured Plugin.
        Edit edit = Robolectric.buildActivity(Edit.class, new Intent().putExtras(host)).setup().get();
        assertTrue(edit.startPref.isChecked());
        assertEquals("Playing", edit.notificationtitlePref.getText());
        assertTrue(edit.notificationtitlePref.isEnabled());

        edit.startPref.setChecked(false);
        // setChecked does not call the change listener, so the listener is invoked by hand to
        // apply the change.
        edit.startPref.getOnPreferenceChangeListener().onPreferenceChange(edit.startPref, false);
        assertFalse(edit.notificationtitlePref.isEnabled());
        assertFalse(edit.ledcolorPref.isEnabled());
        edit.finish();

        // The result intent is read back as a Plugin: start is off and the title set earlier is
        // cleared, so the blurb takes its stopping form.
        Plugin result = new Plugin(app, shadowOf(edit).getResultIntent());
        assertFalse(result.isStarting());
        assertNull(result.getNotificationTitle());
        assertEquals("Stopping Radio\nPersistent Notification: true\nKeep Awake: false", result.getBlurb());
    }

    @Test
    public void aPickedIconIsCopiedAndSetOnceConfirmed() throws Exception {
        Edit edit = Robolectric.buildActivity(Edit.class, new Intent()).setup().get();
        File picked = File.createTempFile("pick", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2});
        // The picked file is fed straight into onActivityResult. A confirmation dialog follows,
        // and the file is copied and set as the icon path only after its positive button.
        edit.onActivityResult(14111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference ends up with the path of a copy holding the same two bytes.
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(edit.notificationiconPref.getText()).toPath()));
    }
}
