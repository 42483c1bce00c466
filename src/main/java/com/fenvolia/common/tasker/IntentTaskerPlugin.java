package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One configured plug-in: an Intent whose settings live in the host's bundle extra. Keys are
 * string resources. A type tag in the bundle tells the plug-ins of one app apart.
 */
public abstract class IntentTaskerPlugin extends Intent {
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    public static final String EXTRA_VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";
    static final String TYPE_KEY = "com.fenvolia.common.tasker.TYPE";

    protected Context context;
    private final Bundle taskerBundle;
    private final ArrayList<String> stringKeys = new ArrayList<>();
    private final ArrayList<String> booleanKeys = new ArrayList<>();

    public IntentTaskerPlugin(Context context) {
        this(context, new Intent());
    }

    public IntentTaskerPlugin(Context context, Intent intent) {
        super(intent);
        this.context = context;
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        taskerBundle = bundle == null ? new Bundle() : new Bundle(bundle);
        if (!taskerBundle.containsKey(TYPE_KEY))
            taskerBundle.putString(TYPE_KEY, getClass().getName());
        putExtra(EXTRA_BUNDLE, taskerBundle);
        addKeysToList();
    }

    public static boolean isOfType(Context context, Intent intent, Class<? extends IntentTaskerPlugin> type) {
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        return bundle != null && type.getName().equals(bundle.getString(TYPE_KEY));
    }

    /** Subclasses register each setting they keep, so the edit screen can copy it. */
    protected void addKeysToList() {
    }

    protected void addStringKey(int keyResId) {
        stringKeys.add(getString(keyResId));
    }

    protected void addBooleanKey(int keyResId) {
        booleanKeys.add(getString(keyResId));
    }

    boolean isStringKey(String key) {
        return stringKeys.contains(key);
    }

    boolean isBooleanKey(String key) {
        return booleanKeys.contains(key);
    }

    ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<>(stringKeys);
        keys.addAll(booleanKeys);
        return keys;
    }

    /** The bundle handed back to the host. */
    public Bundle getTaskerBundle() {
        return taskerBundle;
    }

    public String getTaskerValue(int keyResId) {
        return taskerBundle.getString(getString(keyResId));
    }

    public Boolean getTaskerValue(int keyResId, boolean defaultValue) {
        return taskerBundle.getBoolean(getString(keyResId), defaultValue);
    }

    public void setTaskerValue(int keyResId, String value) {
        setTaskerValue(getString(keyResId), value);
    }

    public void setTaskerValue(int keyResId, Boolean value) {
        setTaskerValue(getString(keyResId), value);
    }

    /** A null value removes the setting. */
    void setTaskerValue(String key, Object value) {
        if (value == null)
            taskerBundle.remove(key);
        else if (value instanceof Boolean)
            taskerBundle.putBoolean(key, (Boolean) value);
        else
            taskerBundle.putString(key, value.toString());
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    /** Each part adds a line; the blurb is the lines without the leading break. */
    protected void appendToStringBlurb(StringBuilder builder) {
    }

    protected void appendIfNotNull(StringBuilder builder, String label, Object value) {
        if (value != null)
            builder.append("\n").append(label).append(": ").append(value);
    }

    public String getBlurb() {
        StringBuilder builder = new StringBuilder();
        appendToStringBlurb(builder);
        return builder.toString().trim();
    }

    /** Prefix put before each variable name handed to the host. */
    protected String getVarNamePrefix() {
        return "";
    }

    /** The edit activity of this plug-in. */
    protected Class<?> getConfigActivity() {
        return null;
    }

    /** Puts this plug-in's variables, names without "%" and prefix. */
    public void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues) {
    }

    /** The variables as the host takes them: "%" + prefix + name -> value. */
    public Bundle getVariablesBundle() {
        HashMap<String, String> varsAndValues = new HashMap<>();
        fillLocalVarsAndValues(varsAndValues);
        Bundle variables = new Bundle();
        for (String name : varsAndValues.keySet())
            variables.putString("%" + getVarNamePrefix() + name, varsAndValues.get(name));
        return variables;
    }
}
