/*
 * Plays the host: builds the intents and broadcasts a host sends, delivers them by idling
 * Robolectric's main looper, and picks the plug-in's replies out of the recorded broadcasts. edit
 * yields the action or event bundle and setNextAlarm provides the alarm the later steps read. fire
 * or query then consumes the bundle; both tests here chain the helpers in that order. State passes
 * through the Robolectric application: its recorded broadcasts and started services, its
 * AlarmManager and the system settings. AlarmJobsTest reuses the same static helpers.
 */
package com.fenvolia.autoalarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.provider.Settings;

import com.fenvolia.autoalarm.alarmchanged.ActivityConfigAlarmChanged;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Plays the host's part (Tasker's, which can't run here) and prints what passes between host and plug-in:
 * the Next Alarm action (edit screen, then fire with a completion intent) and the Alarm Changed event
 * (the system announces a next-alarm change, the plug-in asks for a query, the host queries).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Extra keys and actions of the host/plug-in protocol; BUNDLE is also statically imported by
     * AlarmJobsTest.
     */
    static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    static final String VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";
    static final String PASS_THROUGH = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";
    static final String REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nextAlarmAction() {
        System.out.println("== Next Alarm action: the user sets an offset of -15 minutes on the edit screen");
        // An offset of -15 minutes applied to the 07:30 alarm from setNextAlarm gives the 07:15
        // checked below.
        Intent edited = edit(ActivityConfigNextAlarm.class, "com.twofortyfouram.locale.intent.action.EDIT_SETTING",
                screen -> ((EditTextPreference) screen.findPreference("config_offset")).setText("-15"));
        setNextAlarm(app);
        Bundle variables = fire(app, edited.getBundleExtra(BUNDLE));
        assertEquals("07:15", variables.getString("%taskertime"));
        // Because this app set the alarm through AlarmManager, %app carries its package name.
        assertEquals(app.getPackageName(), variables.getString("%app"));
    }

    @Test
    public void alarmChangedEvent() throws InterruptedException {
        System.out.println("== Alarm Changed event");
        Intent edited = edit(ActivityConfigAlarmChanged.class, "net.dinglisch.android.tasker.ACTION_EDIT_EVENT", screen -> {
        });
        setNextAlarm(app);
        System.out.println("system: next alarm clock changed (twice in a row)");
        // Two identical announcements in a row must lead to a single REQUEST_QUERY, as the size
        // check below requires.
        for (int i = 0; i < 2; i++)
            app.sendBroadcast(new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The request may arrive later than the idle above, so this polls up to 50 times at 100
        // ms, 5 s in all, for the first one.
        for (int i = 0; i < 50 && broadcasts(app, REQUEST_QUERY).isEmpty(); i++)
            Thread.sleep(100);
        // Waiting 300 ms more gives a possible second request time to appear, so the check for
        // exactly 1 would catch a duplicate.
        Thread.sleep(300);
        List<Intent> requests = broadcasts(app, REQUEST_QUERY);
        assertEquals(1, requests.size());
        Bundle passThrough = requests.get(0).getBundleExtra(PASS_THROUGH);
        System.out.println("plug-in -> host: REQUEST_QUERY for " + requests.get(0).getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY") + ", pass-through " + passThrough);
        // Handing the request's pass-through data back lets the plug-in match the query to the
        // change it announced; 16 means satisfied.
        Object[] answer = query(app, edited.getBundleExtra(BUNDLE), passThrough);
        assertEquals(16, answer[0]);
        assertEquals("07:30", ((Bundle) answer[1]).getString("%taskertime"));
    }

    /** Opens an edit screen as the host does, lets the user act on it, goes back and reads the result. */
    static <A extends PreferenceActivitySingle<?>> Intent edit(Class<A> screen, String action, Consumer<A> user) {
        // setup runs the activity through create, start and resume. The idle lets posted work
        // finish before the user lambda acts on the screen.
        A activity = Robolectric.buildActivity(screen, new Intent(action)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        user.accept(activity);
        // The result intent is read only after finish, which is when this helper expects the
        // screen to have set it.
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        List<String> relevant = new ArrayList<>();
        // Only the first line of each relevant-variable entry is kept, for printing.
        for (String variable : result.getStringArrayExtra(PreferenceActivitySingle.EXTRA_RELEVANT_VARIABLES))
            relevant.add(variable.split("\n")[0]);
        System.out.println("edit screen -> host: bundle " + result.getBundleExtra(BUNDLE) + "\n  blurb \""
                + result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB") + "\"\n  relevant variables " + relevant
                + "\n  timeout " + result.getIntExtra(PreferenceActivitySingle.EXTRA_REQUESTED_TIMEOUT, 0));
        return result;
    }

    /** The system's next alarm, tomorrow at 07:30: set by this app through AlarmManager and shown as text. */
    static void setNextAlarm(Context context) {
        // Tomorrow at exactly 07:30:00.000 local time; later tests compare whole minutes against
        // "07:30".
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // The same PendingIntent serves as both the alarm clock's show intent and its operation.
        PendingIntent show = PendingIntent.getActivity(context, 0, new Intent(context, ActivityConfigNextAlarm.class), PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(at.getTimeInMillis(), show), show);
        // The text form, for example "Tue 07:30", uses US day abbreviations whatever the default
        // locale is. It goes into the setting that AlarmJobsTest's old-way test overwrites.
        String text = new SimpleDateFormat("EEE HH:mm", Locale.US).format(at.getTime());
        Settings.System.putString(context.getContentResolver(), "next_alarm_formatted", text);
        System.out.println("system: next alarm clock " + at.getTime() + " by " + context.getPackageName() + ", shown as \"" + text + "\"");
    }

    /** Fires the action with a completion intent, runs the service the plug-in starts, returns the variables sent back. */
    static Bundle fire(Context context, Bundle bundle) {
        // The completion intent travels as an intent: URI with action host.DONE; the plug-in is
        // expected to broadcast it back carrying the result code and variables.
        Intent fire = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(context.getPackageName()).putExtra(BUNDLE, bundle)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT", new Intent("host.DONE").toUri(Intent.URI_INTENT_SCHEME));
        context.sendOrderedBroadcast(fire, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The fire receiver is expected to have started AlarmFireService; its intent is taken from
        // the recorded started services and the service is run synchronously with handleIntent.
        Robolectric.buildIntentService(AlarmFireService.class, shadowOf((Application) context).getNextStartedService()).create().handleIntent();
        List<Intent> done = broadcasts(context, "host.DONE");
        // Recorded broadcasts pile up over a test, and AlarmJobsTest fires twice in one test, so
        // the last host.DONE is the one for this fire.
        Intent completion = done.get(done.size() - 1);
        System.out.println("plug-in -> host: result code " + completion.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0)
                + ", variables " + completion.getBundleExtra(VARIABLES));
        return completion.getBundleExtra(VARIABLES);
    }

    /** Queries the plug-in as the host does; returns its result code and variables. */
    static Object[] query(Context context, Bundle bundle, Bundle passThrough) {
        // Filled by the result receiver below: slot 0 holds the result code, slot 1 the variables
        // Bundle or null.
        Object[] answer = new Object[2];
        Intent query = new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION").setPackage(context.getPackageName())
                .putExtra(BUNDLE, bundle).putExtra(PASS_THROUGH, passThrough);
        // As the ordered broadcast's final receiver, this runs after the plug-in's receiver and
        // sees the code and extras it set. The initial code is 0. getResultExtras(true) supplies
        // an empty Bundle when none was set, so getBundle yields null rather than failing.
        context.sendOrderedBroadcast(query, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answer[0] = getResultCode();
                answer[1] = getResultExtras(true).getBundle(VARIABLES);
            }
        }, null, 0, null, null);
        // Delivery happens during this idle; before it, answer still holds nulls.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("host -> plug-in: QUERY_CONDITION; answer " + answer[0] + " (16 satisfied, 17 not, 18 unknown), variables " + answer[1]);
        return answer;
    }

    /**
     * Filters every broadcast the application has recorded so far down to those with the given
     * action, keeping their order.
     */
    static List<Intent> broadcasts(Context context, String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf((Application) context).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                found.add(intent);
        return found;
    }
}
