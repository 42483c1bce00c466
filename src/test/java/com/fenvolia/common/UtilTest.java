/*
 * Checks the shared string helpers under Robolectric, which supplies a real application context.
 * It covers number and color parsing with their fallbacks, comma-list splitting, and command
 * matching in its contains, exact, case-insensitive and regex modes. It also checks the capture
 * groups that a regex match hands back.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fixes the context and the fourth argument, so each assertion reads as message, filter, then
     * the flags in the order exact, case-insensitive, regex.
     */
    private boolean matches(String message, String filter, boolean exact, boolean ci, boolean regex) {
        return Util.matchesCommand(context, message, filter, "5!#!NIDA", exact, ci, regex);
    }

    @Test
    public void parsingFallsBack() {
        // A leading space is accepted, but a trailing letter makes the whole parse fall back to 0,
        // as null does. Colors fall back to the given default for an unparseable value such as
        // "#12" and for null.
        assertEquals(42, Util.parseInt(" 42"));
        assertEquals(0, Util.parseInt("4x"));
        assertEquals(0, Util.parseInt(null));
        assertEquals(Color.RED, Util.parseColor("red", Color.BLUE));
        assertEquals(Color.BLUE, Util.parseColor("#12", Color.BLUE));
        assertEquals(Color.BLUE, Util.parseColor(null, Color.BLUE));
    }

    @Test
    public void splitsCommaListsTrimmed() {
        // Items are trimmed on both sides. Null and empty input both give an empty list rather
        // than a list holding one empty item.
        assertEquals(Arrays.asList("a", "b", "c"), Util.splitToList("a, b ,c"));
        assertTrue(Util.splitToList(null).isEmpty());
        assertTrue(Util.splitToList("").isEmpty());
    }

    @Test
    public void matchesCommandByContainsExactCaseAndRegex() {
        assertTrue(matches("turn lights on", "lights", false, false, false));
        assertFalse(matches("turn Lights on", "lights", false, false, false));
        assertTrue(matches("turn Lights on", "lights", false, true, false));

        // Exact mode needs the whole message to equal the filter, so a message that only contains
        // it fails.
        assertFalse(matches("turn lights on", "lights", true, false, false));
        assertTrue(matches("lights", "lights", true, false, false));
        assertFalse(matches("LIGHTS", "lights", true, false, false));
        assertTrue(matches("LIGHTS", "lights", true, true, false));

        assertTrue(matches("turn lights on", "lights (on|off)", false, false, true));
        assertFalse(matches("turn lights ON", "lights (on|off)", false, false, true));
        assertTrue(matches("turn lights ON", "lights (on|off)", false, true, true));
        // regex wins over exact; no filter matches any message
        assertTrue(matches("turn lights on", "lights", true, false, true));
        assertTrue(matches("anything", null, true, false, false));
    }

    @Test
    public void fillCommandVarsGivesTheGroupsOfTheSameMatch() {
        HashMap<String, String> vars = new HashMap<>();
        // The flags after the filter follow the matchesCommand order: exact, case-insensitive,
        // regex. Groups of the one match land in the map as group1, group2 and so on.
        Util.fillCommandVars(context, "set VOLUME to 7", "(volume) to (\\d+)", "5!#!NIDA", false, true, true, vars);
        assertEquals("VOLUME", vars.get("group1"));
        assertEquals("7", vars.get("group2"));

        vars.clear();
        // A case-sensitive regex that misses adds nothing to the map. A plain contains filter has
        // no groups, so it adds nothing either.
        Util.fillCommandVars(context, "set VOLUME to 7", "(volume) to (\\d+)", "5!#!NIDA", false, false, true, vars);
        Util.fillCommandVars(context, "set volume to 7", "volume", "5!#!NIDA", false, false, false, vars);
        assertTrue(vars.isEmpty());
    }
}
