/*
 * Tests NextAlarm's day name, day-of-week number and remaining duration, and TimeUntilAlarm's
 * totals and wrapped parts. It also checks that TaskerVariableClass.fillValues exports each
 * duration under its own key. The expected values show truncation, not rounding, and 30-day
 * months. For example, 45 days wrap to 15.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariableClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUntilAlarmTest {
    @Test
    public void nextAlarmGivesDayAndDuration() {
        Locale.setDefault(Locale.US);
        Time alarm = new Time();
        // Time.set takes second, minute, hour, day of month, month (0-based) and year.
        alarm.set(0, 30, 7, 5, 0, 2037); // Mon 5 Jan 2037 07:30
        NextAlarm next = new NextAlarm(alarm);
        assertEquals("Monday", next.getDayName());
        // Monday gives "2", so counting starts with Sunday as 1.
        assertEquals("2", next.getDayOfTheWeek());
        Time now = new Time();
        now.setToNow();
        // The 5000 ms tolerance covers the time between the duration's own reading of now and this
        // one.
        assertEquals(alarm.toMillis(false) - now.toMillis(false), next.getDuration().getMillis(), 5000);
    }

    @Test
    public void totalsTruncateAndPartsWrap() {
        // 1 d 1 h 1 min 1 s, either order.
        TimeUntilAlarm t = new TimeUntilAlarm(90061000L, 0L, 2);
        // 90061000 / 86400000 = 1.0424 truncates to 1.04 days, and 25.0169 hours to 25.01. The
        // other strings are the parts left after whole larger units: 1 h, 1 min, 1 s.
        assertEquals("1.04", t.getDaysString());
        assertEquals("25.01", t.getHoursString());
        assertEquals("1", t.getHoursCumulativeString());
        assertEquals("1", t.getMinutesCumulativeString());
        assertEquals("1", t.getSecondsCumulativeString());
        // One millisecond short of 2 days truncates to 1.
        assertEquals("1", new TimeUntilAlarm(0L, 2 * 86400000L - 1, 0).getDaysString());
        assertEquals("15", new TimeUntilAlarm(0L, 45 * 86400000L, 0).getDaysCumulativeString());
    }

    @Test
    public void eachDurationIsExportedUnderItsOwnName() {
        HashMap<String, String> vars = new HashMap<>();
        // 400 days make 13 whole 30-day months with 10 days left over. The 13 months wrap past 12
        // to 1, and there is one whole year.
        TaskerVariableClass.fillValues(new TimeUntilAlarm(0L, 400 * 86400000L, 0), vars);
        assertEquals("400", vars.get("days"));
        assertEquals("10", vars.get("daysc"));
        assertEquals("13", vars.get("months"));
        assertEquals("1", vars.get("monthsc"));
        assertEquals("1", vars.get("years"));
        assertEquals("1", vars.get("yearsc"));
    }
}
