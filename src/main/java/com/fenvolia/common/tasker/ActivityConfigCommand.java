/*
 * Base preference screen for command-matching actions. It binds the command text and the
 * case-insensitive, exact and regex checkboxes, and recomputes which preferences are enabled
 * through the parent's manageEnabledPrefs whenever the text or any of those checkboxes changes. It
 * adds Tasker variable names taken from regex groups, the Command class and the user's own name
 * list. It also sets fixed answers for the lite, trial and purchase checks of the parent billing
 * screen.
 */
package com.fenvolia.common.tasker;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.util.ArrayList;

import callbacks.ActionCallback;

public abstract class ActivityConfigCommand<TIntent extends IntentCommand>
		extends PreferenceActivitySingleInAppFullVersion<TIntent> {
	protected EditTextPreference commandPref;
	protected CheckBoxPreference commandcaseinsensitivePref;
	protected CheckBoxPreference commandexactPref;
	protected CheckBoxPreference commandregexPref;
	protected EditTextPreference variablenamesPref;
	protected CheckBoxPreference variablearrayPref;

	/**
	 * Hook for subclasses: returning false leaves out the regex group names and the Command
	 * variables in fillManualVarNames.
	 */
	protected boolean addCommandVariables(TIntent taskerIntent) {
		return true;
	}

	/**
	 * Reads the text already stored in the preference; the checkbox click listeners use this form.
	 */
	protected void manageEnabledPrefsCommand() {
		manageEnabledPrefsCommand(commandPref.getText());
	}

	protected void manageEnabledPrefsCommand(String text) {
		manageEnabledPrefs(text, com.fenvolia.common.PrefKeyStrings.commandregex,
                com.fenvolia.common.PrefKeyStrings.commandexact, com.fenvolia.common.PrefKeyStrings.commandcaseinsensitive);
	}

	@Override
	protected void notifyException(Throwable e) {
        com.fenvolia.common.Util.handleException(context, e);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		commandPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.command));
		commandcaseinsensitivePref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.commandcaseinsensitive));
		commandexactPref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.commandexact));
		commandregexPref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.commandregex));
		variablenamesPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.variablenames));
		variablearrayPref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.variablearray));
		// A change listener runs before the new text is stored, so it passes newValue on directly,
		// because commandPref.getText() would still hold the old text.
		commandPref
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String text = (String) newValue;
                        manageEnabledPrefsCommand(text);
                        return true;
                    }
                });
		// A checkbox toggles its own value before its click listener runs, so
		// manageEnabledPrefsCommand already sees the new mode state. getChangeListenerSubject
		// creates a separate listener instance for each call.
		commandcaseinsensitivePref
				.setOnPreferenceClickListener(getChangeListenerSubject());
		commandexactPref
				.setOnPreferenceClickListener(getChangeListenerSubject());
		commandregexPref
				.setOnPreferenceClickListener(getChangeListenerSubject());

		// Sets the initial enabled states from the stored values when the screen opens.
		manageEnabledPrefsCommand();
	}

	private Preference.OnPreferenceClickListener getChangeListenerSubject() {
		return new Preference.OnPreferenceClickListener() {
			@Override
            public boolean onPreferenceClick(Preference preference) {
				manageEnabledPrefsCommand();
				return true;
			}
		};
	}

	/**
	 * Names are added in this order: the parent's names first, then, if addCommandVariables
	 * allows, the regex group names parsed from the command and the Command class variables, and
	 * finally the names from the user's list with its array flag.
	 */
	@Override
	protected void fillManualVarNames(TIntent taskerIntent,
			ArrayList<TaskerVariableClass> arrayList) {
		super.fillManualVarNames(taskerIntent, arrayList);
		if (addCommandVariables(taskerIntent)) {
			fillRegexGroupNames(taskerIntent.getCommandRegex(),
					taskerIntent.getCommand(), arrayList);
			addVars(Command.class, arrayList);
		}
		fillVarNamesFromNamesAndValues(arrayList,
				taskerIntent.getVariableNameList(),
				taskerIntent.getVariableArray());

	}

	@Override
	protected String getVarNamePrefix() {
		return getString(com.fenvolia.common.PrefKeyStrings.varnameprefix);
	}

	@Override
	protected boolean isLite() {
		return false;
	}

	@Override
	public void isLiteWithCheck(ActionCallback<Boolean> actionCallback) {
		actionCallback.run(false);
	}

	@Override
	protected boolean shouldPurchaseThroughAutoApps() {
		return true;
	}

	@Override
	protected boolean offerTrial() {
		return false;
	}

	@Override
	protected String getSeparateFullVersionPackageName() {
		// Null means there is no separate full-version package to look for.
		return null;
	}

	@Override
	protected boolean isResultValid(IntentCommand intent) {
		return true;
	}

	@Override
	protected boolean shouldCloseAfterAds() {
		return false;
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	@Override
	protected int isSynchronous(IntentCommand taskerIntent) {
		return 20000;
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.configCommand;
	}



}
