package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean matches(String message, String filter, boolean exact, boolean ci, boolean regex) {
        return Util.matchesCommand(context, message, filter, "5!#!NIDA", exact, ci, regex);
    }

    @Test
    public void parsingFallsBack() {
        assertEquals(42, Util.parseInt(" 42"));
        assertEquals(0, Util.parseInt("4x"));
        assertEquals(0, Util.parseInt(null));
        assertEquals(Color.RED, Util.parseColor("red", Color.BLUE));
        assertEquals(Color.BLUE, Util.parseColor("#12", Color.BLUE));
        assertEquals(Color.BLUE, Util.parseColor(null, Color.BLUE));
    }

    @Test
    public void splitsCommaListsTrimmed() {
        assertEquals(Arrays.asList("a", "b", "c"), Util.splitToList("a, b ,c"));
        assertTrue(Util.splitToList(null).isEmpty());
    }

    @Test
    public void matchesCommandByContainsExactCaseAndRegex() {
        assertTrue(matches("turn lights on", "lights", false, false, false));
        assertFalse(matches("turn Lights on", "lights", false, false, false));
        assertTrue(matches("turn Lights on", "lights", false, true, false));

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
        assertFalse(matches(null, "x", false, false, false));
    }

    @Test
    public void fillCommandVarsGivesTheGroupsOfTheSameMatch() {
        HashMap<String, String> vars = new HashMap<>();
        Util.fillCommandVars(context, "set VOLUME to 7", "(volume) to (\\d+)", "5!#!NIDA", false, true, true, vars);
        assertEquals("VOLUME", vars.get("group1"));
        assertEquals("7", vars.get("group2"));

        vars.clear();
        Util.fillCommandVars(context, "set VOLUME to 7", "(volume) to (\\d+)", "5!#!NIDA", false, false, true, vars);
        Util.fillCommandVars(context, "set volume to 7", "volume", "5!#!NIDA", false, false, false, vars);
        assertTrue(vars.isEmpty());
    }

    @Test
    public void filtersJoinsAndSwallows() throws Exception {
        ArrayList<String> kept = ListUtil.filter(Arrays.asList("a", "", "b", null), s -> !Util.isEmpty(s));
        assertEquals("a b", Util.join(kept, " ", s -> s));
        assertNull(ActivityUtil.tryOrNull(null, () -> { throw new IllegalStateException(); }));
        assertEquals("x", ActivityUtil.tryOrNull(null, () -> "x"));
    }

    @Test
    public void returnResultIsReadBackByGetFromIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo("com.example.app", "Example");
        Util.returnResult(activity, app);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        AppInfo read = Util.getFromIntent(Shadows.shadowOf(activity).getResultIntent().getExtras(), AppInfo.class);
        assertEquals("com.example.app", read.getPackageName());
        assertEquals("Example", read.getName());
        assertNull(Util.getFromIntent(null, AppInfo.class));
    }
}
