/*
 * Checks the command event plugin: matching the last received command against a filter and filling
 * its variables. It also checks the edit screen, which enables options, returns the configuration
 * and reloads it. The last command is static state set through LastReceivedCommand, so each
 * condition check reads whatever was set last.
 */
package com.fenvolia.common.tasker;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommandPluginTest {
    public static class CommandEdit extends ActivityConfigCommand<IntentCommand> {
        @Override
        protected IntentCommand instantiateTaskerIntent(Intent intent) {
            return new IntentCommand(this, intent);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a configured plugin without an intent. names is the comma list that names the
     * command's values.
     */
    private IntentCommand command(String filter, boolean regex, String names) {
        IntentCommand plugin = new IntentCommand(context);
        plugin.setCommand(filter);
        plugin.setCommandRegex(regex);
        plugin.setVariableNames(names);
        return plugin;
    }

    @Test
    public void commandEventMatchesTheLastCommandAndFillsItsVariables() {
        // The command carries its text and a comma list of values, which the plugin's variable
        // names label in order.
        LastReceivedCommand.setLastReceivedCommand(new Command("wake up", "a,b"));
        IntentCommand plugin = command("wake (\\w+)", true, "x,y");
        assertTrue(plugin.isConditionSatisfied());
        Bundle vars = plugin.getVariablesBundle();
        // Regex groups become %cmdgroupN and the text becomes %cmdcommand. Each value becomes %cmd
        // plus its name, so x gives %cmdx = a.
        assertEquals("up", vars.getString("%cmdgroup1"));
        assertEquals("wake up", vars.getString("%cmdcommand"));
        assertEquals("a", vars.getString("%cmdx"));
        assertEquals("b", vars.getString("%cmdy"));
        // In array mode the values go under the first name with a 1-based index, giving %cmdx1 and
        // %cmdx2.
        plugin.setVariableArray(true);
        vars = plugin.getVariablesBundle();
        assertEquals("a", vars.getString("%cmdx1"));
        assertEquals("b", vars.getString("%cmdx2"));

        assertFalse(command("sleep", false, null).isConditionSatisfied());
        // With no last command, the condition fails even for a filter that matched before.
        LastReceivedCommand.setLastReceivedCommand(null);
        assertFalse(plugin.isConditionSatisfied());
    }

    @Test
    public void editScreenEnablesOptionsAndReturnsBundleBlurbVariablesAndTimeout() {
        ActivityController<CommandEdit> controller = Robolectric.buildActivity(CommandEdit.class, new Intent()).setup();
        CommandEdit edit = controller.get();
        // Regex starts disabled while the filter is empty. Once the change listener sees a filter,
        // both regex and exact are enabled.
        assertFalse(edit.commandregexPref.isEnabled());
        edit.commandPref.getOnPreferenceChangeListener().onPreferenceChange(edit.commandPref, "wake (\\w+)");
        assertTrue(edit.commandregexPref.isEnabled());
        assertTrue(edit.commandexactPref.isEnabled());

        // The listener call above stored no text, so the preferences are set directly before
        // finishing.
        edit.commandPref.setText("wake (\\w+)");
        edit.commandregexPref.setChecked(true);
        edit.variablenamesPref.setText("x");
        edit.finish();

        Intent result = org.robolectric.Shadows.shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(edit).getResultCode());
        // Finishing returns a 20000 ms timeout request, a blurb of the settings and the variables
        // the event can set.
        assertEquals(20000, result.getIntExtra(PreferenceActivitySingle.EXTRA_REQUESTED_TIMEOUT, 0));
        String blurb = result.getStringExtra(IntentTaskerPlugin.EXTRA_BLURB);
        assertTrue(blurb, blurb.startsWith("Command Filter: wake (\\w+)\nCase Insensitive: false\nExact: false\nRegex: true"));
        String vars = Arrays.toString(result.getStringArrayExtra(PreferenceActivitySingle.EXTRA_RELEVANT_VARIABLES));
        // Each variable entry is followed by a newline, so matching name plus newline keeps %cmdx
        // from matching longer names like %cmdx1.
        assertTrue(vars, vars.contains("%cmdgroup1\n") && vars.contains("%cmdcommand\n") && vars.contains("%cmdx\n"));

        IntentCommand back = new IntentCommand(context, result);
        // isOfType accepts the exact plugin class but not the base class.
        assertTrue(IntentTaskerPlugin.isOfType(context, result, IntentCommand.class));
        assertFalse(IntentTaskerPlugin.isOfType(context, result, IntentTaskerPlugin.class));
        assertEquals("wake (\\w+)", back.getCommand());
        assertTrue(back.getCommandRegex());
        assertEquals("x", back.getVariableNames());

        // Reopening with the result restores the filter and keeps regex checked. Since a filter is
        // present, regex is also enabled.
        CommandEdit again = Robolectric.buildActivity(CommandEdit.class, result).setup().get();
        assertEquals("wake (\\w+)", again.commandPref.getText());
        assertTrue(again.commandregexPref.isChecked());
        assertTrue(again.commandregexPref.isEnabled());
    }
}
