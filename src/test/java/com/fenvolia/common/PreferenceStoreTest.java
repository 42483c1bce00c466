/*
 * Tests PreferenceStore's elapsed-time checks against saved timestamps, and how string settings
 * stored under resource keys are read and parsed. saveAgo writes a timestamp the given number of
 * milliseconds before now. That lets each check be placed just under or just over its interval.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void saveAgo(String key, long millis) {
        PreferenceStore.setLong(context, key, System.currentTimeMillis() - millis);
    }

    @Test
    public void timePassesAfterTheIntervalOrWhenNoneIsSaved() {
        // With no timestamp saved, both checks report the time as passed.
        assertTrue(PreferenceStore.hasTimePassed(context, "ads", 1800, false, false));
        assertTrue(PreferenceStore.hasDaysPassed(context, "license", 7, false));
        PreferenceStore.saveCurrentTime(context, "ads");
        assertFalse(PreferenceStore.hasTimePassed(context, "ads", 1800, false, false));
        // 1799 s ago is inside the 1800 s interval and 1801 s is outside. The one-second margin
        // keeps the check clear of the milliseconds spent between saving and checking.
        saveAgo("ads", 1799 * 1000L);
        assertFalse(PreferenceStore.hasTimePassed(context, "ads", 1800, false, false));
        saveAgo("ads", 1801 * 1000L);
        assertTrue(PreferenceStore.hasTimePassed(context, "ads", 1800, false, false));
        long day = 86400000L;
        // 6 days ago has not reached 7 days; 7 days plus 1000 ms has.
        saveAgo("license", 6 * day);
        assertFalse(PreferenceStore.hasDaysPassed(context, "license", 7, false));
        saveAgo("license", 7 * day + 1000);
        assertTrue(PreferenceStore.hasDaysPassed(context, "license", 7, false));
    }

    @Test
    public void valuesLiveInTheDefaultPreferences() {
        // settings screens write the default preferences; the store reads them by resource key
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(com.fenvolia.autoalarm.R.string.config_decimals), "3").commit();
        assertEquals("3", PreferenceStore.getStringForResource(context, com.fenvolia.autoalarm.R.string.config_decimals));
        // IntegerSettings parses the stored "3" into 3.
        assertEquals(Integer.valueOf(3), IntegerSettings.getInteger(context, com.fenvolia.autoalarm.R.string.config_decimals));
        PreferenceStore.setString(context, context.getString(R.string.config_decimals), "three");
        // A non-numeric value gives null rather than an exception.
        assertEquals(null, IntegerSettings.getInteger(context, R.string.config_decimals));
    }
}
