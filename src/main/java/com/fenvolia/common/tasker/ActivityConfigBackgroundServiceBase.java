/*
 * Base preference screen for configuring a background service action, made of a start checkbox
 * plus notification and LED settings. onCreate binds the preferences by key and wires the start
 * checkbox so that turning it off resets and disables the dependent settings. Clicking the icon
 * preference opens an image picker. onActivityResult copies the chosen image to a local file and
 * writes that path into the icon preference. Subclasses supply the service title, the temporary
 * icon file name and a log sink.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.fenvolia.common.FileCopier;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import dialogs.SimpleAlerts;

import java.io.IOException;
import java.util.ArrayList;

import callbacks.ActionCallback;

public abstract class ActivityConfigBackgroundServiceBase<TIntent extends IntentBackgroundServiceBase> extends
		PreferenceActivitySingleInAppFullVersion<TIntent> {
    /**
     * These are bound in onCreate through findPreference and are null when the layout lacks the
     * key; only startPref and notificationiconPref are null-checked before use.
     */
    CheckBoxPreference startPref;
    CheckBoxPreference persistentnotificationPref;
    EditTextPreference notificationtitlePref;
    EditTextPreference notificationtextPref;
    EditTextPreference notificationiconPref;
    ListPreference ledcolorPref;
    EditTextPreference ledonPref;
    EditTextPreference ledoffPref;

	/**
	 * When disabling, each preference's value is first reset in the Tasker intent by the reset
	 * action matched to its type, and only then disabled. Turning the start checkbox off therefore
	 * clears the notification and LED settings, and turning it back on does not bring them back.
	 */
	protected void enableStartOptions(boolean enabled) {
		for (Preference iPreference : getStartPrefs()) {
			if (!enabled) {
				doForPref(getDoDependingOnPrefTypeForReset(),
						getTaskerIntent(), iPreference.getKey());
			}
			iPreference.setEnabled(enabled);
		}

	}
	/**
	 * Builds a fresh list on every call with the seven settings that depend on start, excluding
	 * startPref itself; subclasses can override it to add more. Any preference that was not found
	 * goes into the list as null.
	 */
	protected ArrayList<Preference> getStartPrefs() {
		ArrayList<Preference> startPrefs = new ArrayList<Preference>();
		startPrefs.add(persistentnotificationPref);
		startPrefs.add(notificationtitlePref);
		startPrefs.add(notificationtextPref);
		startPrefs.add(notificationiconPref);
		startPrefs.add(ledcolorPref);
		startPrefs.add(ledonPref);
		startPrefs.add(ledoffPref);
		return startPrefs;
	}

	protected abstract String getServiceName();

	/**
	 * Request code that links the picker started from the icon preference to the case handled in
	 * onActivityResult.
	 */
	private static final int PICK_FILE_REQ_PICTURE = 14111;

	/**
	 * A null data intent, as returned when the picker is cancelled, ends the method early. A
	 * picked image is copied under getIconTempFileName, and copy errors are passed to
	 * insertLogSystem. A null path leads to the error alert; otherwise the path is applied once
	 * the success alert's callback runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null)
			return;

		Uri selectedfile = data.getData();

		switch (requestCode) {
		case PICK_FILE_REQ_PICTURE:
			final String file = FileCopier
                    .copyToLocalFile(context, selectedfile, getIconTempFileName(), new ActionCallback<IOException>() {
						@Override
						public void run(IOException e) {
                            insertLogSystem(e.getMessage());
                        }
					});
			if (file != null) {
				SimpleAlerts.showAlertWithCallback(context, "Success",
						"Copied image to local directory to easily reuse it",
						new Runnable() {
							@Override
							public void run() {
								if (notificationiconPref!=null) {
                                    notificationiconPref.setText(file);
                                    // Clicking the icon preference opens its own edit dialog as
                                    // well as the picker, because a preference runs its own click
                                    // handling before the listener; this call closes that dialog
                                    // once the path is set.
                                    com.fenvolia.common.Util.dismissSafely(notificationiconPref.getDialog());
                                }
							}
						});
			} else {
				SimpleAlerts.showSimpleAlert(context, "Error", "Couldn't open file.");
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startPref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.start));
		persistentnotificationPref = (CheckBoxPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.persistentnotification));
		notificationtitlePref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.notificationtitle));
		notificationtextPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.notificationtext));
		notificationiconPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.notificationicon));
		ledcolorPref = (ListPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.ledcolor));
		ledonPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.ledon));
		ledoffPref = (EditTextPreference) findPreference(getString(com.fenvolia.common.PrefKeyStrings.ledoff));

		// Everything below depends on the start checkbox. It assumes that a layout containing the
		// start preference also contains the notification preferences that are dereferenced here
		// without checks.
		if (startPref != null) {
			startPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {
                    // A CheckBoxPreference delivers its new value as a Boolean, and it is
                    // auto-unboxed for enableStartOptions.
                    Boolean checked = (Boolean) newValue;
                    enableStartOptions(checked);
                    return true;
                }
            });
			startPref.setTitle(getServiceName() + " Service");
			persistentnotificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {
                    Boolean checked = (Boolean) newValue;
                    return true;
                }
            });
			notificationtitlePref
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            String text = (String) newValue;
                            return true;
                        }
                    });
			notificationtextPref
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            String text = (String) newValue;
                            return true;
                        }
                    });
			notificationiconPref
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            String text = (String) newValue;
                            return true;
                        }
                    });
			persistentnotificationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    return true;
                }
            });
			notificationtitlePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    return true;
                }
            });
			notificationtextPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    return true;
                }
            });
			// Starts a content picker limited to images; the result returns through
			// onActivityResult with PICK_FILE_REQ_PICTURE.
			notificationiconPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {

                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_FILE_REQ_PICTURE);
                            return true;
                        }
                    });
			// Applies the saved checkbox state at startup, so an unchecked start also resets the
			// dependent values in the intent right away.
			enableStartOptions(startPref.isChecked());
		}
	}

	@Override
	protected boolean isResultValid(TIntent intent) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.configBackgroundService;
	}

	@Override
	protected boolean shouldCloseAfterAds() {
		return false;
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	/**
	 * Name under which the picked image is copied into local storage.
	 */
	protected abstract String getIconTempFileName();

	/**
	 * Receives the message of any IOException raised while copying the picked image.
	 */
	protected abstract void insertLogSystem(String message);

}
