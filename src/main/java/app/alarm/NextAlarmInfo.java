/*
 * Works out when the next alarm will go off and exposes the result as Tasker variables. The
 * constructor builds a decimal format from a preference, then loadNextAlarm reads the system's
 * formatted next-alarm string. Only when that string is non-empty does it take the trigger time
 * from AlarmManager on API 21 and up, unless the old-way setting is on; otherwise it parses
 * weekday and time from the string and places them in the coming week. It then applies a minute
 * offset and stores the milliseconds left, from which the getters derive days, hours, minutes and
 * seconds. Failures go into errorMessage instead of being thrown.
 */
package app.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.provider.Settings;

import com.fenvolia.autoalarm.R;
import com.fenvolia.common.AppContext;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common8.AndroidVersion;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NextAlarmInfo {
    /**
     * Maps German weekday prefixes to English ones so the parse can use Locale.ENGLISH. The
     * trailing space limits each replacement to a day token followed by a space.
     */
    private static HashMap<String, String> germanDayNames = new HashMap<>();
    /**
     * Rebuilt from the user-configured day names on every translateDayNames call.
     */
    private static HashMap<String, String> localizedDayNames;
    private Date alarmDate;
    private String alarmAppPackage;
    private String errorMessage;
    /**
     * Stays -1 when the string is missing or an error ends loading before the time left is
     * computed.
     */
    private long millisToAlarm = -1;
    private long secondsToAlarm = -1;
    /**
     * Matches four digits at the very end, such as 0730 in a time written without a colon.
     */
    private Pattern timePattern = Pattern.compile("[0-9]{4}$");
    private String rawAlarmString;
    private Context context;
    private Locale locale;

    static {
        germanDayNames.put("Mo ", "Mon ");
        germanDayNames.put("Di ", "Tue ");
        germanDayNames.put("Mi ", "Wed ");
        germanDayNames.put("Do ", "Thu ");
        germanDayNames.put("Fr ", "Fri ");
        germanDayNames.put("Sa ", "Sat ");
        germanDayNames.put("So ", "Sun ");
    }

    public NextAlarmInfo(Context context, Locale currLocale, int alarmOffset) {
        this.context = context;
        this.locale = currLocale;
        // The number of decimals comes from a preference and defaults to 2. The value 2 gives the
        // pattern #.##, so 1.2345 prints 1.23 and 1.5 prints 1.5, while 0 gives # for whole
        // numbers. A non-numeric setting throws NumberFormatException from the constructor.
        String decimalsSetting = PreferenceStore.getStringForResource(context, R.string.config_decimals);
        if (decimalsSetting == null || decimalsSetting.equals("")) {
            decimalsSetting = "2";
        }
        int decimals = Integer.parseInt(decimalsSetting);
        String formatPattern = "#";
        if (decimals != 0) {
            formatPattern = "#.";
        }
        for (int i = 0; i < decimals; i++) {
            formatPattern = formatPattern + "#";
        }
        this.format = new DecimalFormat(formatPattern);
        // The alarm is loaded only here, so the date and durations stay as they were at
        // construction.
        loadNextAlarm(currLocale, alarmOffset);
    }

    @TargetApi(21)
    private void loadNextAlarm(Locale currLocale, int alarmOffset) {
        try {
            // The raw string is stored before any checks so that getNextAlarmString reports it
            // even when parsing fails.
            String alarm = Settings.System.getString(this.context.getContentResolver(), "next_alarm_formatted");
            setNextAlarmString(alarm);
            // A missing or empty string means there is no alarm. The method returns with alarmDate
            // null, so hasAlarm is false and the AlarmManager route is never tried.
            if (alarm != null && alarm.length() != 0 && alarm != "") {
                if (!AlarmSettings.isAlarmOldWay()) {
                    // getNextAlarmClock exists from API 21, and its exact trigger time is
                    // preferred over parsing text.
                    if (AndroidVersion.isAtLeast(21)) {
                        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
                        if (alarmManager != null) {
                            AlarmManager.AlarmClockInfo nextAlarminfo = alarmManager.getNextAlarmClock();
                            if (nextAlarminfo != null) {
                                this.alarmDate = new Date(nextAlarminfo.getTriggerTime());
                                PendingIntent pendingIntent = nextAlarminfo.getShowIntent();
                                if (pendingIntent != null) {
                                    // The package that created the show intent is reported as the
                                    // alarm app through getApp and getAppName.
                                    this.alarmAppPackage = pendingIntent.getCreatorPackage();
                                }
                            }
                        }
                    }
                }
                // Parsing is the fallback when the old way is set, the API is older, or
                // AlarmManager returned no alarm.
                if (this.alarmDate == null) {
                    Date parsedDate;
                    String normalizedAlarm = alarm;
                    try {
                        // Removes dots and commas; for example, Mo., 07:30 becomes Mo 07:30.
                        normalizedAlarm = alarm.replace(".", "").replace(",", "");
                        // For German the prefixes are swapped, so Mo 07:30 becomes Mon 07:30, and
                        // parsing switches to English so that EEE matches.
                        if (currLocale.getLanguage().toLowerCase(currLocale).equals("de")) {
                            for (Map.Entry<String, String> entry : germanDayNames.entrySet()) {
                                normalizedAlarm = normalizedAlarm.replace(entry.getKey(), entry.getValue());
                            }
                            currLocale = Locale.ENGLISH;
                        }
                        // The lowercased copy is used only for the regex and the am/pm test; the
                        // parse still reads normalizedAlarm.
                        String lowercaser = normalizedAlarm.toLowerCase(currLocale);
                        Matcher m = this.timePattern.matcher(lowercaser);
                        if (m.find()) {
                            String time = m.group();
                            // Inserts a colon, for example "Mon 0730" becomes "Mon 07:30", so
                            // the parse below matches HH:mm.
                            normalizedAlarm = normalizedAlarm.replace(time, time.substring(0, 2) + ":" + time.substring(2, 4));
                        }
                        String pattern = "EEE HH:mm";
                        // A trailing am or pm selects the 12-hour pattern, so Mon 07:30 PM parses
                        // with EEE hh:mm aa.
                        if (lowercaser.endsWith("pm") || lowercaser.endsWith("am")) {
                            pattern = "EEE hh:mm aa";
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat(pattern, currLocale);
                        try {
                            parsedDate = sdf.parse(normalizedAlarm);
                        } catch (ParseException e) {
                            normalizedAlarm = translateDayNames(this.context, normalizedAlarm);
                            parsedDate = sdf.parse(normalizedAlarm);
                        }
                    } catch (ParseException ex) {
                        // Parse failures are reported through getError, and alarmDate stays null.
                        this.errorMessage = "Invalid date format: " + normalizedAlarm;
                        return;
                    }
                    if (parsedDate == null) {
                        this.errorMessage = "Couldn't parse date " + normalizedAlarm;
                        return;
                    }
                    // Only weekday and time are known: move to the next such weekday, a week ahead if that time already passed today
                    int alarmDay = parsedDate.getDay();
                    Calendar cal = Calendar.getInstance();
                    Date now = cal.getTime();
                    int today = now.getDay();
                    // Date.getDay counts 0 for Sunday. With an alarm on Monday (1) and today
                    // Friday (5), 1 is less than 5, so the result is 1 + 7 - 5 = 3 days ahead; a
                    // Wednesday alarm seen on Monday gives 2.
                    int daysAhead = (alarmDay < today ? alarmDay + 7 : alarmDay) - today;
                    // The same weekday with an earlier time than now moves a full week ahead.
                    cal.add(Calendar.DATE,
                            daysAhead == 0 && (parsedDate.getHours() < now.getHours()
                            || parsedDate.getHours() == now.getHours() && parsedDate.getMinutes() < now.getMinutes()) ? 7 : daysAhead);
                    // The date comes from today plus the days ahead, while hour and minute come
                    // from the parsed time, with seconds set to zero.
                    this.alarmDate = cal.getTime();
                    this.alarmDate.setHours(parsedDate.getHours());
                    this.alarmDate.setMinutes(parsedDate.getMinutes());
                    this.alarmDate.setSeconds(0);
                }
                // The offset may be negative; for example, -15 moves the alarm 15 minutes earlier.
                if (this.alarmDate != null && alarmOffset != 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(this.alarmDate);
                    cal.add(Calendar.MINUTE, alarmOffset);
                    this.alarmDate = cal.getTime();
                }
                // Uses the offset-adjusted date, so a negative result means the adjusted time has
                // already passed.
                this.millisToAlarm = this.alarmDate.getTime() - new Date().getTime();
                // Integer division truncates, so 90500 ms gives 90 s. The double getters derive
                // their values from the millisecond field instead.
                this.secondsToAlarm = this.millisToAlarm / 1000;
            } else {
                return;
            }
        } catch (Exception e) {
            // Any other failure, including one from AlarmManager, becomes the getError message,
            // and fields set before it keep their values.
            this.errorMessage = e.getMessage();
        }
    }

    /**
     * Finds any configured local day name in the string and replaces it with the English
     * abbreviation placed at the front. With Monday configured as Lun, the string Lun 07:30
     * becomes Mon 07:30. Null, blank and literal null names are skipped, and equal configured
     * names share one map key, so the later day wins. The preferences are read again on each call.
     */
    public static String translateDayNames(Context context, String alarm) {
        localizedDayNames = new HashMap<String, String>();
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Monday), "Mon");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Tuesday), "Tue");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Wednesday), "Wed");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Thursday), "Thu");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Friday), "Fri");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Saturday), "Sat");
        localizedDayNames.put(PreferenceStore.getStringForResource(context, R.string.config_custom_Sunday), "Sun");
        for (String localName : localizedDayNames.keySet()) {
            if (localName != null) {
                String trimmedName = localName.trim();
                if (!"".equals(trimmedName)) {
                    if (!"null".equals(trimmedName) && alarm.contains(trimmedName)) {
                        alarm = localizedDayNames.get(localName) + " " + alarm.replace(trimmedName, "").trim();
                    }
                }
            }
        }
        return alarm;
    }

    /**
     * Whole days to the alarm wrapped at 30; for example, 45.7 days truncates to 45 and then
     * becomes 15.
     */
    public double getCumulativeDays() {
        int days = (int) getDaysToAlarm();
        if (days >= 30) {
            return (double) (days % 30);
        }
        return (double) days;
    }

    @TaskerVariable(HtmlLabel = "Name of the app that set the alarm", Label = "2. Alarm App Name", Name = "appname")
    public String getAppName() {
        String packageName = getApp();
        return Util.getAppNameForPackage(AppContext.getContext(), packageName, packageName);
    }

    @TaskerVariable(Label = "Name of the day the alarm will go off", Name = "dayname")
    public String getDayName() {
        // The full weekday name uses the stored locale.
        return new SimpleDateFormat("EEEE", getLocale()).format(getAlarmDate());
    }

    @TaskerVariable(Label = "Day of the Week", Name = "dayweek")
    public String getDayOfTheWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getAlarmDate());
        // 1 for Sunday through 7 for Saturday.
        return Integer.toString(cal.get(Calendar.DAY_OF_WEEK));
    }

    @TaskerVariable(Label = "Short Name of the day the alarm will go off", Name = "shortdayname")
    public String getDayShortName() {
        return new SimpleDateFormat("EEE", getLocale()).format(getAlarmDate());
    }

    @TaskerVariable(Label = "Raw next alarm variable gotten from Android", Name = "raw")
    public String getNextAlarmString() {
        // An empty raw string is reported as null, the same as a missing one.
        if ("".equals(this.rawAlarmString)) {
            return null;
        }
        return this.rawAlarmString;
    }

    @TaskerVariable(Label = "Formatted time (ISO 8601) since epoch of the time alarm will go off", Name = "timestampiso")
    public String getTimestampIso() {
        // Always formatted in UTC with a literal Z, so an alarm at 07:30 in a UTC+2 zone gives
        // T05:30:00Z.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df.format(getAlarmDate());
    }

    /**
     * Null when no alarm was found or parsing failed. Getters that read fields of it then throw,
     * so hasAlarm must be true before they are used.
     */
    public Date getAlarmDate() {
        return this.alarmDate;
    }

    public int getDayOfMonth() {
        return getAlarmDate().getDate();
    }

    public double getDaysToAlarm() {
        // Each step divides the previous one: millis to seconds, then minutes, hours and days, so
        // fractions carry through.
        return getHoursToAlarm() / 24.0d;
    }

    /**
     * Built in the constructor from the decimals preference and used by the duration string
     * getters.
     */
    DecimalFormat format;
    public int getHour() {
        return getAlarmDate().getHours();
    }

    public double getHoursOfDay() {
        // Whole hours left, wrapped into 0 to 23; for example, 50.5 hours truncates to 50 and then
        // becomes 2.
        double hours = (double) ((int) getHoursToAlarm());
        if (hours >= 24.0d) {
            hours %= 24.0d;
        }
        return hours;
    }

    public double getHoursToAlarm() {
        return getMinutesToAlarm() / 60.0d;
    }

    @TaskerVariable(HtmlLabel = "Package name for the app that set the alarm", Label = "1. Alarm App", Name = "app")
    public String getApp() {
        return this.alarmAppPackage;
    }

    public double getMinutesOfHour() {
        // Whole minutes left, wrapped into 0 to 59; for example, 135.9 minutes truncates to 135
        // and then becomes 15.
        double minutes = (double) ((int) getMinutesToAlarm());
        if (minutes >= 60.0d) {
            minutes %= 60.0d;
        }
        return minutes;
    }

    public double getSecondsOfMinute() {
        // Whole seconds left, wrapped into 0 to 59; for example, 3725.4 seconds truncates to 3725
        // and then becomes 5.
        double seconds = (double) ((int) getSecondsToAlarm());
        if (seconds >= 60.0d) {
            seconds %= 60.0d;
        }
        return seconds;
    }

    @TaskerVariable(Label = "Day of the month alarm will go off", Name = "day")
    public String getDayString() {
        return Integer.toString(getDayOfMonth());
    }

    @TaskerVariable(Label = "Cumulative Days to next alarm", Name = "daysc")
    public String getDaysToAlarmCumulativeString() {
        // Gives the days beyond full 30-day blocks, formatted with the configured decimals even
        // though the value is whole.
        return this.format.format(getCumulativeDays());
    }

    @TaskerVariable(Label = "Days to next alarm", Name = "days")
    public String getDaysToAlarmString() {
        return this.format.format(getDaysToAlarm());
    }

    @TaskerVariable(Label = "Error that might have occurred")
    public String getError() {
        return this.errorMessage;
    }

    @TaskerVariable(Label = "Hour alarm will go off", Name = "hour")
    public String getHourString() {
        return Integer.toString(getHour());
    }

    @TaskerVariable(Label = "Cumulative Hours to next alarm", Name = "hoursc")
    public String getHoursToAlarmCumulativeString() {
        return this.format.format(getHoursOfDay());
    }

    @TaskerVariable(Label = "Hours to next alarm", Name = "hours")
    public String getHoursToAlarmString() {
        return this.format.format(getHoursToAlarm());
    }

    @TaskerVariable(Label = "Miliseconds to next alarm", Name = "milis")
    public String getMillisToAlarmString() {
        // The raw millisecond difference, unformatted, which is -1 when no time left was computed.
        return Long.toString(getMillisToAlarm());
    }

    @TaskerVariable(Label = "Minute alarm will go off", Name = "minute")
    public String getMinuteString() {
        return Integer.toString(getMinute());
    }

    @TaskerVariable(Label = "Cumulative Minutes to next alarm", Name = "minutesc")
    public String getMinutesToAlarmCumulativeString() {
        return this.format.format(getMinutesOfHour());
    }

    @TaskerVariable(Label = "Minutes to next alarm", Name = "minutes")
    public String getMinutesToAlarmString() {
        return this.format.format(getMinutesToAlarm());
    }

    @TaskerVariable(Label = "Month alarm will go off", Name = "month")
    public String getMonthString() {
        return Integer.toString(getMonth());
    }

    @TaskerVariable(Label = "Second alarm will go off", Name = "second")
    public String getSecondString() {
        return Integer.toString(getSecond());
    }

    @TaskerVariable(Label = "Cumulative Seconds to next alarm", Name = "secondsc")
    public String getSecondsToAlarmCumulativeString() {
        return this.format.format(getSecondsOfMinute());
    }

    @TaskerVariable(Label = "Seconds to next alarm", Name = "seconds")
    public String getSecondsToAlarmString() {
        return this.format.format(getSecondsToAlarm());
    }

    @TaskerVariable(HtmlLabel = "Time the alarm will go off in a Tasker compatible format (HH:mm)", Label = "0. Tasker Time", Name = "taskertime")
    public String getTaskerTime() {
        // Uses 24-hour time in the default locale, unlike the day names, which use the stored
        // locale.
        return new SimpleDateFormat("HH:mm").format(getAlarmDate());
    }

    @TaskerVariable(Label = "Milliseconds since epoch of the time alarm will go off", Name = "timestamp")
    public String getTimestamp() {
        return Long.toString(getAlarmDate().getTime());
    }

    @TaskerVariable(Label = "Year alarm will go off", Name = "year")
    public String getYearString() {
        return Integer.toString(getYear());
    }

    public Locale getLocale() {
        return this.locale;
    }

    public long getMillisToAlarm() {
        return this.millisToAlarm;
    }

    public int getMinute() {
        return getAlarmDate().getMinutes();
    }

    public double getMinutesToAlarm() {
        return getSecondsToAlarm() / 60.0d;
    }

    public int getMonth() {
        // Date counts months from 0, so January becomes 1.
        return getAlarmDate().getMonth() + 1;
    }

    public int getSecond() {
        return getAlarmDate().getSeconds();
    }

    public double getSecondsToAlarm() {
        // Comes from the millisecond field rather than from secondsToAlarm, so fractions remain; a
        // value of -1 ms gives -0.001.
        return ((double) getMillisToAlarm()) / 1000.0d;
    }

    public int getYear() {
        // Date counts years from 1900, so the offset is turned into a full year here.
        return getAlarmDate().getYear() + 1900;
    }

    public boolean hasAlarm() {
        // True only when loadNextAlarm set a date.
        return this.alarmDate != null;
    }

    public void setNextAlarmString(String nextAlarm) {
        // Only the raw string changes; the computed date and durations keep the values from
        // loading.
        this.rawAlarmString = nextAlarm;
    }
}
