/*
 * Exposes an alarm's fire time as date parts and formatted strings, plus the span until that time
 * as a TimeUntilAlarm. The span is measured once, against the time of construction, so it does not
 * shrink as time passes. The string getters carry TaskerVariable labels and names, and each reads
 * the same Time held here.
 */
package com.fenvolia.common;

import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NextAlarm {
    private Time time;
    private TimeUntilAlarm duration;

    public NextAlarm(Time time) {
        this.time = time;
        Time now = new Time();
        now.setToNow();
        // Precision 2 lets the duration strings show up to two decimals.
        this.duration = new TimeUntilAlarm(now, time, 2);
    }

    @TaskerVariable(Label = "Name of the day the alarm will go off", Name = "dayname")
    public String getDayName() {
        // Full day name in the default locale, for example Monday in English.
        return new SimpleDateFormat("EEEE", getLocale()).format(getDate());
    }

    @TaskerVariable(Label = "Day of the Week", Name = "dayweek")
    public String getDayOfTheWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate());
        // Calendar numbers days from Sunday as 1 to Saturday as 7, in the default time zone.
        return Integer.toString(calendar.get(Calendar.DAY_OF_WEEK));
    }

    @TaskerVariable(Label = "Short Name of the day the alarm will go off", Name = "shortdayname")
    public String getDayShortName() {
        return new SimpleDateFormat("EEE", getLocale()).format(getDate());
    }

    private Locale getLocale() {
        return Locale.getDefault();
    }

    public Date getDate() {
        // false keeps the Time's own daylight-saving flag when converting to epoch milliseconds.
        return new Date(getTime().toMillis(false));
    }

    public int getDayOfMonth() {
        return getTime().monthDay;
    }

    public int getHour() {
        return getTime().hour;
    }

    public int getMinute() {
        return getTime().minute;
    }

    public int getMonth() {
        // Time.month is zero-based, so January reports 1.
        return getTime().month + 1;
    }

    public int getSecond() {
        return getTime().second;
    }

    public int getYear() {
        return getTime().year;
    }

    @TaskerVariable(Label = "Day of the month alarm will go off", Name = "day")
    public String getDayString() {
        return Integer.toString(getDayOfMonth());
    }

    @TaskerVariable(Label = "Hour alarm will go off", Name = "hour")
    public String getHourString() {
        return Integer.toString(getHour());
    }

    @TaskerVariable(Label = "Minute alarm will go off", Name = "minute")
    public String getMinuteString() {
        return Integer.toString(getMinute());
    }

    @TaskerVariable(Label = "Month alarm will go off", Name = "month")
    public String getMonthString() {
        return Integer.toString(getMonth());
    }

    @TaskerVariable(Label = "Second alarm will go off", Name = "second")
    public String getSecondString() {
        return Integer.toString(getSecond());
    }

    @TaskerVariable(Label = "Year alarm will go off", Name = "year")
    public String getYearString() {
        return Integer.toString(getYear());
    }

    public Time getTime() {
        return this.time;
    }

    public TimeUntilAlarm getDuration() {
        return this.duration;
    }
}
