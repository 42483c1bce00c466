/*
 * Implements a Tasker event condition that checks the most recently received command message
 * against a configured filter, with exact, case-insensitive and regex options. It also turns the
 * command into local variables. getUpdateSpecific supplies the last command recorded by
 * LastReceivedCommand. Both isConditionSatisfied and fillLocalVarsAndValues read it back through
 * getUpdateFromLastReceivedUpdate and pass it to Util with the same filter settings. Settings are
 * Tasker values registered in addKeysToList.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.PrefKeyStrings;
import com.fenvolia.common.Util;
import com.fenvolia.log.ActivityLogTabs;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class IntentCommand extends IntentTaskerConditionPlugin {


    @Override
    protected void appendToStringBlurb(StringBuilder builder) {
        // Parent text comes first. After the plain "Command Filter" label, each label is taken
        // from string resources.
        super.appendToStringBlurb(builder);
        appendIfNotNull(builder, "Command Filter", getCommand());
        appendIfNotNull(builder, context.getString(PrefKeyStrings.fragment_command_text_command_case_insensitive), getCommandCaseInsensitive());
        appendIfNotNull(builder, context.getString(PrefKeyStrings.fragment_command_label_command_exact), getCommandExact());
        appendIfNotNull(builder, context.getString(PrefKeyStrings.fragment_command_text_command_regex), getCommandRegex());


        appendIfNotNull(builder, getString(PrefKeyStrings.fragment_command_label_variableNames), getVariableNames());
        appendIfNotNull(builder, getString(PrefKeyStrings.fragment_command_text_variableArray), getVariableArray());
    }
    @Override
    protected void addKeysToList() {
        // Registers every setting with its type so the stored Tasker values survive round trips.
        super.addKeysToList();
        addStringKey(PrefKeyStrings.command);
        addBooleanKey(PrefKeyStrings.commandCaseInsensitive);
        addBooleanKey(PrefKeyStrings.commandExact);
        addBooleanKey(PrefKeyStrings.commandRegex);
        addStringKey(PrefKeyStrings.variableNames);
        addBooleanKey(PrefKeyStrings.variableArray);
    }

    public IntentCommand(Context context) {
        super(context);
    }

    public IntentCommand(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(PrefKeyStrings.PREF_VAR_COMMANDS);
    }

    @Override
    protected Object getUpdateSpecific() {
        // Returns the last command LastReceivedCommand holds for this condition.
        return LastReceivedCommand.getLastReceivedCommand(this);
    }

    public String getCommand() {
        return getTaskerValue(PrefKeyStrings.command);
    }

    public void setCommand(String command) {
        setTaskerValue(PrefKeyStrings.command, command);
    }

    public Boolean getCommandCaseInsensitive() {
        return getTaskerValue(PrefKeyStrings.commandCaseInsensitive, false);
    }

    public void setCommandCaseInsensitive(Boolean commandCaseInsensitive) {
        setTaskerValue(PrefKeyStrings.commandCaseInsensitive, commandCaseInsensitive);
    }

    public Boolean getCommandExact() {
        return getTaskerValue(PrefKeyStrings.commandExact, false);
    }

    public void setCommandExact(Boolean commandExact) {
        setTaskerValue(PrefKeyStrings.commandExact, commandExact);
    }

    public Boolean getCommandRegex() {
        return getTaskerValue(PrefKeyStrings.commandRegex, false);
    }

    public void setCommandRegex(Boolean commandRegex) {
        setTaskerValue(PrefKeyStrings.commandRegex, commandRegex);
    }

    @Override
    public boolean isConditionSatisfied() {
        // With no command, or a command without a message, the result stays false and the message
        // stays null. Every evaluation is still logged, so a miss shows up as "'null' matches
        // '<filter>': false".
        String message = null;
        boolean result = false;
        AutoCommand command = getUpdateFromLastReceivedUpdate();
        if (command != null && command.getMessage() != null) {
            message = command.getMessage();
            // Exact, case-insensitive and regex flags default to false when unset; the matching
            // rules themselves live in Util.matchesCommand.
            result = Util.matchesCommand(context, message, getCommand(), "5!#!NIDA", getCommandExact(), getCommandCaseInsensitive(), getCommandRegex());
        }

        ActivityLogTabs.insertLog(context, String.format("'%s' matches '%s': %s", message, getCommand(), result), true, PrefKeyStrings.commandLog, "Command Match");
        return result;
    }

    @Override
    public Command getUpdateFromLastReceivedUpdate() {
        // Narrows the parent's result to Command, so callers here can use getMessage and
        // getMessageAndCommand.
        return (Command) super.getUpdateFromLastReceivedUpdate();
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
        // Parent variables are filled first, then the command's variables are added to the same
        // map.
        super.fillLocalVarsAndValues(localVarsAndValues);
        Command command = this.getUpdateFromLastReceivedUpdate();
        if (command != null && command.getMessage() != null) {
            String message = command.getMessage();
            // Uses the same message and match settings as isConditionSatisfied, so the variables
            // follow the same interpretation as the match.
            Util.fillCommandVars(context, message, getCommand(), "5!#!NIDA", getCommandExact(), getCommandCaseInsensitive(), getCommandRegex(), localVarsAndValues);
            // User-named variables are filled only when names are configured. Their values come
            // from the command part of getMessageAndCommand, split as a list or array depending on
            // getVariableArray.
            if (getVariableNames() != null) {
                ArrayList<String> varNamesList = getVariableNameList();
                String receivedAutoCommand = command.getMessageAndCommand().getCommand();
                IntentTaskerActionPlugin.setVarsAndValuesFromNamesAndValues(localVarsAndValues, varNamesList, receivedAutoCommand, getVariableArray());
            }
        }
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigCommand.class;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    public String getVariableNames() {
        return getTaskerValue(PrefKeyStrings.variableNames);
    }

    public void setVariableNames(String variableNames) {
        setTaskerValue(PrefKeyStrings.variableNames, variableNames);
    }
    public ArrayList<String> getVariableNameList() {
        String variableNames = getVariableNames();
        // Names come from Util.splitToList on the stored string; a null setting is never reached
        // from fillLocalVarsAndValues because of its null check.
        ArrayList<String> list = Util.splitToList(variableNames);
        return list;
    }

    public Boolean getVariableArray() {
        return getTaskerValue(PrefKeyStrings.variableArray, false);
    }

    public void setVariableArray(Boolean variableArray) {
        setTaskerValue(PrefKeyStrings.variableArray, variableArray);
    }
}
