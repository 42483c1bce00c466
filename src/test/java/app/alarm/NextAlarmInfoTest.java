/*
 * Checks that NextAlarmInfo turns the system's formatted next-alarm text into the right date. Each
 * case formats a known future moment, writes it to Settings.System, builds NextAlarmInfo for a
 * locale, and compares both dates to the minute as yyyy-MM-dd HH:mm text. getError serves as the
 * failure message.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.fenvolia.autoalarm.R;
import com.fenvolia.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The "old way": Settings.System next_alarm_formatted (AlarmManager has no alarm here) read into a date. */
@RunWith(RobolectricTestRunner.class)
public class NextAlarmInfoTest {
    /**
     * Offsets are added to the time the test object was created; seconds vanish in the
     * minute-level comparison.
     */
    private static final long MINUTE = 60_000, DAY = 24 * 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    private NextAlarmInfo read(String formatted, Locale locale) {
        Settings.System.putString(context.getContentResolver(), "next_alarm_formatted", formatted);
        return new NextAlarmInfo(context, locale, 0);
    }

    private static String text(Date when, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(when);
    }

    private void assertReadAs(Date expected, NextAlarmInfo info) {
        assertEquals(info.getError(), text(expected, "yyyy-MM-dd HH:mm", Locale.US), text(info.getAlarmDate(), "yyyy-MM-dd HH:mm", Locale.US));
    }

    @Test
    public void weekdayAndTimeGiveTheNextSuchMoment() {
        // later today (or just past midnight), each following weekday (rolling over the week's end),
        // and the same weekday at an earlier time: a week ahead
        for (long ahead : new long[]{2 * MINUTE, DAY, 2 * DAY, 3 * DAY, 4 * DAY, 5 * DAY, 6 * DAY, 7 * DAY - 2 * MINUTE}) {
            // The formatted text holds no date, so the reader must work out the day from the
            // weekday and time alone; for example, Monday 10:00 plus DAY gives "Tue 10:00".
            Date when = new Date(now + ahead);
            assertReadAs(when, read(text(when, "EEE HH:mm", Locale.US), Locale.US));
        }
    }

    @Test
    public void readsTwelveHourFourDigitGermanAndCustomDayNames() {
        Date when = new Date(now + 3 * DAY + 5 * MINUTE);
        // Covers a 12-hour clock with AM/PM, four digits without a colon, and a German short
        // weekday followed by a comma.
        assertReadAs(when, read(text(when, "EEE h:mm a", Locale.US), Locale.US));
        assertReadAs(when, read(text(when, "EEE HHmm", Locale.US), Locale.US));
        assertReadAs(when, read(text(when, "EE, HHmm", Locale.GERMAN), Locale.GERMAN));
        Calendar cal = Calendar.getInstance();
        cal.setTime(when);
        // Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 there.
        int[] keys = {R.string.config_custom_Sunday, R.string.config_custom_Monday, R.string.config_custom_Tuesday,
                R.string.config_custom_Wednesday, R.string.config_custom_Thursday, R.string.config_custom_Friday, R.string.config_custom_Saturday};
        // Storing a made-up name under that weekday's preference key checks that a custom day name
        // is recognised in place of the locale's.
        PreferenceStore.setString(context, context.getString(keys[cal.get(Calendar.DAY_OF_WEEK) - 1]), "Zork");
        assertReadAs(when, read("Zork. " + text(when, "HH:mm", Locale.US), Locale.US));
    }
}
