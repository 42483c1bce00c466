/*
 * Drives the Next Alarm plug-in inside Robolectric, with HostExample's static helpers playing the
 * host. Each test builds a bundle through HostExample.edit or from the plug-in's own intent
 * classes. It then fires or queries with that bundle and checks the variables Bundle or result
 * code that comes back. The tests share the Robolectric application, the JVM's default Locale and
 * the "next_alarm_formatted" system setting. The locale test therefore puts Locale.US back in a
 * finally block.
 */
package com.fenvolia.autoalarm;

import static com.fenvolia.autoalarm.HostExample.BUNDLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.fenvolia.autoalarm.alarmchanged.IntentAlarmChanged;

import app.alarm.DeprecationUtil;

/** The Next Alarm plug-in's jobs through the manifest's components, the host played by HostExample's helpers. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The action a host uses to open an action's edit screen; HostExample.edit starts the activity
     * with it, as opposed to the launcher intent used in the first test.
     */
    private static final String EDIT = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";

    @Test
    public void deprecationDialogOnTheLauncherAndNotificationOnFireThatOpensTheApp() throws Exception {
        // Opening through the package's launch intent, not EDIT, is the case expected to show the
        // deprecation dialog. Idling the main looper lets the dialog appear before
        // getLatestAlertDialog is read.
        Robolectric.buildActivity(ActivityConfigNextAlarm.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().endsWith(" Deprecated"));

        // Firing a bundle taken from IntentNextAlarmAction on an empty Intent is expected to post
        // a notification with tag "deprecatedautoapp" and id 0.
        HostExample.fire(app, new IntentNextAlarmAction(app, new Intent()).getTaskerBundle());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("deprecatedautoapp", 0);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith(" Deprecated"));
        // Sending the notification's contentIntent and idling must start ActivityConfigNextAlarm,
        // which getNextStartedActivity then reports.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityConfigNextAlarm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Formats the instant 24 hours from now, the same day HostExample.setNextAlarm picks, so
     * expected day names match the alarm it sets.
     */
    private static String tomorrow(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
    }

    @Test
    public void localeIsFixedAtFirstReadAndSetOnTheEditScreen() {
        Locale.setDefault(Locale.US);
        assertEquals(Locale.US, DeprecationUtil.getLocale(app));
        // The first read under US must stick: after the default switches to GERMANY, getLocale
        // still has to return US.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(Locale.US, DeprecationUtil.getLocale(app));
            // Setting "language" to "de" on the edit screen has to make the fired action report
            // tomorrow's German day name, not the default locale's.
            Bundle action = HostExample.edit(ActivityConfigNextAlarm.class, EDIT,
                    screen -> ((EditTextPreference) screen.findPreference("language")).setText("de")).getBundleExtra(BUNDLE);
            HostExample.setNextAlarm(app);
            assertEquals(tomorrow("EEEE", Locale.GERMAN), HostExample.fire(app, action).getString("%dayname"));
        } finally {
            // Restores the default so that other tests in the JVM read English day names.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void oldWayAndDecimalsSetOnTheEditScreen() {
        HostExample.setNextAlarm(app);
        // Overwriting the text form with 06:45, while AlarmManager still holds 07:30, makes the
        // two sources differ, so %taskertime shows which one was read.
        Settings.System.putString(app.getContentResolver(), "next_alarm_formatted",
                tomorrow("EEE", Locale.US) + " 06:45");
        Bundle action = HostExample.edit(ActivityConfigNextAlarm.class, EDIT, screen -> {
        }).getBundleExtra(BUNDLE);
        // With untouched settings, the AlarmManager alarm (07:30) is the one reported.
        assertEquals("07:30", HostExample.fire(app, action).getString("%taskertime"));

        // The returned intent is dropped and the first bundle is fired again below, yet the
        // results change, so these two settings take effect without being in that bundle.
        HostExample.edit(ActivityConfigNextAlarm.class, EDIT, screen -> {
            ((CheckBoxPreference) screen.findPreference("getAlarmOldWay")).setChecked(true);
            ((EditTextPreference) screen.findPreference("config_decimals")).setText("0");
        });
        Bundle variables = HostExample.fire(app, action);
        assertEquals("06:45", variables.getString("%taskertime"));
        // Read the old way, no package name is given, so %app is absent; HostExample's test shows
        // it is set otherwise.
        assertNull(variables.getString("%app"));
        // With decimals at 0, none of the four counts may contain a decimal point.
        for (String count : new String[]{"%days", "%hours", "%minutes", "%seconds"})
            assertFalse(count, variables.getString(count).contains("."));
    }

    @Test
    public void unreadableAlarmGivesOnlyTheErrorVariable() {
        // No alarm is set through AlarmManager here, and the text matches no day-and-time form, so
        // the plug-in must return only %error with that text.
        Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "Someday 7");
        Bundle variables = HostExample.fire(app, new IntentNextAlarmAction(app, new Intent()).getTaskerBundle());
        assertEquals("Invalid date format: Someday 7", variables.getString("%error"));
        assertNull(variables.getString("%taskertime"));
    }

    @Test
    public void queriesAboutNoAnnouncedChangeOrOfNoKnownTypeAreNotSatisfied() {
        // An event bundle with pass-through message id -5, which matches no announced change, must
        // give 17 (not satisfied).
        Bundle event = new IntentAlarmChanged(app, new Intent()).getTaskerBundle();
        Bundle oldMessage = new Bundle();
        oldMessage.putInt("net.dinglisch.android.tasker.MESSAGE_ID", -5);
        assertEquals(17, HostExample.query(app, event, oldMessage)[0]);
        // An empty bundle is of no known type and must give 18 (unknown), even with the same
        // pass-through data.
        assertEquals(18, HostExample.query(app, new Bundle(), oldMessage)[0]);
    }
}
