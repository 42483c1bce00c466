/*
 * Measures the gap between two instants and reports it in several units, as raw doubles and as
 * strings formatted to a fixed number of decimals. Totals are derived lazily in a chain, from
 * milliseconds to seconds, minutes, hours, days, years and months, and each is cached on first
 * use. The of-unit getters truncate a total and keep the remainder within the next unit up, and
 * the labelled string getters format either kind.
 */
package com.fenvolia.common;

import android.annotation.SuppressLint;
import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common8.AndroidVersion;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TimeUntilAlarm {
    /**
     * -1 marks a total not yet computed; totals derive from an absolute duration and are never
     * negative, so -1 cannot collide with a real value.
     */
    private double daysTotal = -1;
    DecimalFormat formatter;
    private double hoursTotal = -1;
    private double minutesTotal = -1;
    private double monthsTotal = -1;
    private double secondsTotal = -1;
    private double yearsTotal = -1;
    private long startMillis;
    private long endMillis;
    private long durationMillis;

    public TimeUntilAlarm(Time start, Time end, int precision) {
        this(start.toMillis(false), end.toMillis(false), precision);
    }

    @SuppressLint("NewApi")
    public TimeUntilAlarm(long start, long end, int precision) {
        startMillis = start;
        endMillis = end;
        // The absolute value makes the order of start and end irrelevant; a past alarm gives the
        // same span as a future one.
        durationMillis = Math.abs(start - end);
        String pattern = "#";
        // Example: precision 2 gives pattern #.##, precision 0 gives #; # digits drop trailing
        // zeros, so 1.50 prints as 1.5.
        if (precision == 0) {
            pattern = "#";
        } else {
            pattern += ".";
        }
        for (int i = 0; i < precision; i++) {
            pattern += "#";
        }
        formatter = new DecimalFormat(pattern);
        // Truncation applies only when AndroidVersion.isAtLeast(9) holds; otherwise
        // DecimalFormat's default HALF_EVEN rounding is used, so 1.999 days prints 1.99 with DOWN
        // but 2 without.
        if (AndroidVersion.isAtLeast(9)) {
            formatter.setRoundingMode(RoundingMode.DOWN);
        }
    }

    public double getDays() {
        if (this.daysTotal == -1.0d) {
            // Example: 90,000,000 ms gives 90,000 s, 1,500 min, 25 h and about 1.0417 days,
            // printed as 1.04 at precision 2.
            this.daysTotal = getHours() / 24.0d;
        }
        return this.daysTotal;
    }

    public double getDaysOfMonth() {
        int days = (int) getDays();

        // Months count as 30 days here, so 45 days reports 15.
        if (days >= 30) {
            days %= 30;
        }
        return days;
    }

    public double getHours() {
        if (this.hoursTotal == -1.0d) {
            this.hoursTotal = getMinutes() / 60.0d;
        }
        return this.hoursTotal;
    }

    public double getHoursOfDay() {
        // For 25 total hours this returns 1.
        double hours = (int) getHours();
        if (hours >= 24) {
            hours %= 24;
        }
        return hours;
    }

    public double getMinutes() {
        if (this.minutesTotal == -1.0d) {
            this.minutesTotal = getSeconds() / 60.0d;
        }
        return this.minutesTotal;
    }

    public double getMinutesOfHour() {
        int minutes = (int) getMinutes();
        if (minutes >= 60) {
            minutes %= 60;
        }
        return minutes;
    }

    @TaskerVariable(Label = "Years to next alarm", Name = "years")
    public String getYearsString() {
        return this.formatter.format(getYears());
    }

    public double getMonths() {
        if (this.monthsTotal == -1.0d) {
            // Months come from years rather than days, so they use an average month of 365.2425 /
            // 12 days.
            this.monthsTotal = getYears() * 12.0d;
        }
        return this.monthsTotal;
    }

    public double getMonthsOfYear() {
        int months = (int) getMonths();
        if (months >= 12) {
            months %= 12;
        }
        return months;
    }

    public double getSeconds() {
        if (this.secondsTotal == -1.0d) {
            this.secondsTotal = getMillis() / 1000.0d;
        }
        return this.secondsTotal;
    }

    public double getSecondsOfMinute() {
        double seconds = (int) getSeconds();
        if (seconds >= 60) {
            seconds %= 60;
        }
        return seconds;
    }

    public double getYears() {
        if (this.yearsTotal == -1.0d) {
            // 365.2425 is the mean Gregorian year length in days.
            this.yearsTotal = getDays() / 365.2425d;
        }
        return this.yearsTotal;
    }

    public long getMillis() {
        return this.durationMillis;
    }

    @TaskerVariable(Label = "Cumulative Days to next alarm", Name = "daysc")
    public String getDaysCumulativeString() {
        // Formats the day remainder from getDaysOfMonth, not the total days.
        return this.formatter.format(getDaysOfMonth());
    }

    @TaskerVariable(Label = "Days to next alarm", Name = "days")
    public String getDaysString() {
        return this.formatter.format(getDays());
    }

    @TaskerVariable(Label = "Cumulative Hours to next alarm", Name = "hoursc")
    public String getHoursCumulativeString() {
        return this.formatter.format(getHoursOfDay());
    }

    @TaskerVariable(Label = "Hours to next alarm", Name = "hours")
    public String getHoursString() {
        return this.formatter.format(getHours());
    }

    @TaskerVariable(Label = "Miliseconds to next alarm", Name = "milis")
    public String getMillisString() {
        // Milliseconds print as a plain integer, outside the formatter.
        return Long.toString(getMillis());
    }

    @TaskerVariable(Label = "Cumulative Minutes to next alarm", Name = "minutesc")
    public String getMinutesCumulativeString() {
        return this.formatter.format(getMinutesOfHour());
    }

    @TaskerVariable(Label = "Minutes to next alarm", Name = "minutes")
    public String getMinutesString() {
        return this.formatter.format(getMinutes());
    }

    @TaskerVariable(Label = "Cumulative Months to next alarm", Name = "monthsc")
    public String getMonthsCumulativeString() {
        return this.formatter.format(getMonthsOfYear());
    }

    @TaskerVariable(Label = "Months to next alarm", Name = "months")
    public String getMonthsString() {
        return this.formatter.format(getMonths());
    }

    @TaskerVariable(Label = "Cumulative Seconds to next alarm", Name = "secondsc")
    public String getSecondsCumulativeString() {
        return this.formatter.format(getSecondsOfMinute());
    }

    @TaskerVariable(Label = "Seconds to next alarm", Name = "seconds")
    public String getSecondsString() {
        return this.formatter.format(getSeconds());
    }

    @TaskerVariable(Label = "Cumulative Years to next alarm", Name = "yearsc")
    public String getYearsCumulativeString() {
        // Whole years only, truncated toward zero, without the shared formatter.
        return Integer.toString((int) getYears());
    }
}
