/*
 * Tests SettingType's access to the Settings tables. The setter and deleter are functions invoked
 * with a name, and getAll reads a whole table as SettingWithType entries. SettingWithType writes
 * its value into its own table and reads it back from there. getAll is expected to return entries
 * in name order.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTablesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void readsWholeTableSortedAndWritesBack() {
        // getSetter returns a function taking name and value, so no context is passed here.
        SettingType.Global.getSetter().invoke(Settings.Global.AIRPLANE_MODE_ON, "1");
        SettingType.Global.getSetter().invoke(Settings.Global.ADB_ENABLED, "0");
        List<SettingWithType> all = SettingType.Global.getAll(ctx);
        List<String> names = new ArrayList<>();
        SettingWithType airplane = null;
        for (SettingWithType s : all) {
            names.add(s.getSetting().getName());
            if (s.getSetting().getName().equals(Settings.Global.AIRPLANE_MODE_ON)) airplane = s;
        }
        // "adb_enabled" sorts before "airplane_mode_on", so their positions show the table comes
        // back sorted.
        assertTrue(names.indexOf(Settings.Global.ADB_ENABLED) < names.indexOf(Settings.Global.AIRPLANE_MODE_ON));
        assertEquals("1", airplane.getSetting().getValue());

        // The entry's type picks the table, Secure here, checked straight through Settings.Secure.
        new SettingWithType(SettingType.Secure, new Setting("my_secure", "v")).setInSystem();
        assertEquals("v", Settings.Secure.getString(ctx.getContentResolver(), "my_secure"));
        // A null value is written as "".
        new SettingWithType(SettingType.System, new Setting("my_system", null)).setInSystem();
        assertEquals("", Settings.System.getString(ctx.getContentResolver(), "my_system"));
    }

    @Test
    public void deletedSettingReadsAsEmpty() {
        SettingWithType s = new SettingWithType(SettingType.Secure, new Setting("gone", "x"));
        s.setInSystem();
        assertEquals("x", s.getValueFromSystem());
        // After deletion, reading through the entry gives "" rather than null.
        SettingType.Secure.getDeleter().invoke("gone");
        assertEquals("", s.getValueFromSystem());
    }
}
