package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The host's edit screen of one plug-in. Subclasses give the preference screen (getLayoutId) and
 * build the plug-in from the host's intent (instantiateTaskerIntent). The registered settings of
 * the plug-in are shown in the preferences of the same key; on finish they are copied back and,
 * if isResultValid, returned to the host with the blurb, the relevant variables and the timeout.
 */
public abstract class PreferenceActivitySingle<TIntent extends IntentTaskerPlugin> extends PreferenceActivity {
    public static final String EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";
    public static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";
    private static final int PERMISSIONS_REQUEST = 30;

    protected Context context;
    private TIntent taskerIntent;
    private SharedPreferences preferences;

    /** What to do with one setting, by its type. */
    public interface DoDependingOnPrefType<TIntent> {
        void doForString(TIntent taskerIntent, String key);

        void doForBoolean(TIntent taskerIntent, String key);
    }

    protected abstract TIntent instantiateTaskerIntent(Intent intent);

    protected abstract boolean isResultValid(TIntent taskerIntent);

    /** The preference screen (res/xml). */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        taskerIntent = instantiateTaskerIntent(getIntent());
        for (String key : taskerIntent.getKeys())
            doForPref(loadIntoPref, taskerIntent, key);
        addPreferencesFromResource(getLayoutId());
        new HelperPreferenceActivitySingle(this).countTimesStarted();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PreferenceActivitySingleKt.getPermissionsToRequest(this))
            if (!Util.hasPermission(this, permission))
                missing.add(permission);
        if (!missing.isEmpty())
            requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        if (taskerIntent instanceof IntentTaskerActionPlugin && ((IntentTaskerActionPlugin) taskerIntent).needsOverlayPermission())
            PreferenceActivitySingleKt.askForOverlayPermissionBecauseOfAndroid10KtAndSubscribe(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceActivitySingleKt.handleOverlayPermissionResult(this, requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        try {
            for (String key : taskerIntent.getKeys())
                doForPref(saveFromPref, taskerIntent, key);
            if (isResultValid(taskerIntent)) {
                Intent result = new Intent();
                result.putExtra(IntentTaskerPlugin.EXTRA_BUNDLE, taskerIntent.getTaskerBundle());
                result.putExtra(IntentTaskerPlugin.EXTRA_BLURB, taskerIntent.getBlurb());
                ArrayList<TaskerVariableClass> variables = new ArrayList<>();
                fillManualVarNames(taskerIntent, variables);
                if (!variables.isEmpty()) {
                    String[] relevant = new String[variables.size()];
                    for (int i = 0; i < relevant.length; i++)
                        relevant[i] = variables.get(i).toTaskerString(getVarNamePrefix());
                    result.putExtra(EXTRA_RELEVANT_VARIABLES, relevant);
                }
                int timeout = isSynchronous(taskerIntent);
                if (timeout > 0)
                    result.putExtra(EXTRA_REQUESTED_TIMEOUT, timeout);
                setResult(Activity.RESULT_OK, result);
            }
        } catch (Throwable e) {
            notifyException(e);
        }
        super.finish();
    }

    public TIntent getTaskerIntent() {
        return taskerIntent;
    }

    protected void doForPref(DoDependingOnPrefType<TIntent> action, TIntent taskerIntent, String key) {
        if (taskerIntent.isStringKey(key))
            action.doForString(taskerIntent, key);
        else if (taskerIntent.isBooleanKey(key))
            action.doForBoolean(taskerIntent, key);
    }

    /** Setting -> preference; a missing setting clears the preference so its default shows. */
    private final DoDependingOnPrefType<TIntent> loadIntoPref = new DoDependingOnPrefType<TIntent>() {
        @Override
        public void doForString(TIntent taskerIntent, String key) {
            Bundle bundle = taskerIntent.getTaskerBundle();
            if (bundle.containsKey(key))
                preferences.edit().putString(key, bundle.getString(key)).commit();
            else
                preferences.edit().remove(key).commit();
        }

        @Override
        public void doForBoolean(TIntent taskerIntent, String key) {
            Bundle bundle = taskerIntent.getTaskerBundle();
            if (bundle.containsKey(key))
                preferences.edit().putBoolean(key, bundle.getBoolean(key)).commit();
            else
                preferences.edit().remove(key).commit();
        }
    };

    /** Preference -> setting. */
    private final DoDependingOnPrefType<TIntent> saveFromPref = new DoDependingOnPrefType<TIntent>() {
        @Override
        public void doForString(TIntent taskerIntent, String key) {
            taskerIntent.setTaskerValue(key, preferences.getString(key, null));
        }

        @Override
        public void doForBoolean(TIntent taskerIntent, String key) {
            taskerIntent.setTaskerValue(key, preferences.contains(key) ? preferences.getBoolean(key, false) : null);
        }
    };

    /** Clears the setting and its preference. */
    private final DoDependingOnPrefType<TIntent> reset = new DoDependingOnPrefType<TIntent>() {
        @Override
        public void doForString(TIntent taskerIntent, String key) {
            taskerIntent.setTaskerValue(key, null);
            preferences.edit().remove(key).commit();
        }

        @Override
        public void doForBoolean(TIntent taskerIntent, String key) {
            doForString(taskerIntent, key);
        }
    };

    protected DoDependingOnPrefType<TIntent> getDoDependingOnPrefTypeForReset() {
        return reset;
    }

    /** The preferences of keyIds are enabled only when text is not empty. */
    protected void manageEnabledPrefs(String text, int... keyIds) {
        for (int keyId : keyIds)
            findPreference(getString(keyId)).setEnabled(!TextUtils.isEmpty(text));
    }

    protected void notifyException(Throwable e) {
        Util.handleException(context, e);
    }

    /** The variables the plug-in sets, for the host's variable list. */
    protected void fillManualVarNames(TIntent taskerIntent, ArrayList<TaskerVariableClass> arrayList) {
    }

    /** One variable per group of a regex filter, as Util.fillCommandVars fills them. */
    protected void fillRegexGroupNames(Boolean isRegex, String pattern, ArrayList<TaskerVariableClass> arrayList) {
        if (!Boolean.TRUE.equals(isRegex) || TextUtils.isEmpty(pattern))
            return;
        int groups;
        try {
            groups = Pattern.compile(pattern).matcher("").groupCount();
        } catch (Exception e) {
            return;
        }
        for (int i = 1; i <= groups; i++)
            arrayList.add(new TaskerVariableClass("group" + i, "Regex Group " + i, ""));
    }

    protected void addVars(Class<?> type, ArrayList<TaskerVariableClass> arrayList) {
        arrayList.addAll(TaskerVariableClass.fromClass(type));
    }

    /** The user's variable names; as an array each is a host array ("name()"). */
    protected void fillVarNamesFromNamesAndValues(ArrayList<TaskerVariableClass> arrayList, ArrayList<String> names, Boolean asArray) {
        for (String name : names)
            arrayList.add(new TaskerVariableClass(Boolean.TRUE.equals(asArray) ? name + "()" : name, name, ""));
    }

    protected String getVarNamePrefix() {
        return "";
    }

    /** Milliseconds the host waits for the action's variables; 0 for none. */
    protected int isSynchronous(TIntent taskerIntent) {
        return 0;
    }

    public boolean shouldRequestTaskerCommandsPermission() {
        return false;
    }

    public void addPermissionsToRequest(ArrayList<String> permissions) {
    }
}
