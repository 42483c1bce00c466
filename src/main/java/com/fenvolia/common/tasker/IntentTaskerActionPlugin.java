package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.ActionCallback;

/**
 * An action plug-in. Subclasses implement fire(); an action whose result comes later returns null
 * from fire() and overrides fire(ActionCallback).
 */
public abstract class IntentTaskerActionPlugin extends IntentTaskerPlugin {
    protected ActionCallback<ActionFireResult> callback;

    public IntentTaskerActionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    /** Runs the action. Null means the result arrives through fire(ActionCallback). */
    protected abstract ActionFireResult fire();

    protected void fire(ActionCallback<ActionFireResult> callback) {
        callback.run(fire());
    }

    public ActionFireResult fireBase() {
        if (isAlpha() && !isLicensedAlpha())
            return alphaNotSubscribed();
        return fire();
    }

    public void fireBase(ActionCallback<ActionFireResult> callback) {
        if (isAlpha() && !isLicensedAlpha()) {
            callback.run(alphaNotSubscribed());
            return;
        }
        fire(callback);
    }

    private ActionFireResult alphaNotSubscribed() {
        notifyAlphaNotSubscribed();
        return new ActionFireResult(false, "asub", "Alpha - not subscribed");
    }

    public void setCallback(ActionCallback<ActionFireResult> callback) {
        this.callback = callback;
    }

    public boolean needsOverlayPermission() {
        return false;
    }

    /** An activity that runs the action instead of the fire service; null runs it in the service. */
    public Class<?> getLongRunningActivityClass() {
        return null;
    }

    public Class<?> getLongRunningServiceClass() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResume() {
    }

    public boolean isAlpha() {
        return false;
    }

    public boolean isLicensedAlpha() {
        return false;
    }

    public void notifyAlphaNotSubscribed() {
    }

    /**
     * Splits values like the names and pairs them up by index. As an array, each name gets every
     * part, numbered from 1.
     */
    public static void setVarsAndValuesFromNamesAndValues(HashMap<String, String> varsAndValues, ArrayList<String> names, String values, Boolean asArray) {
        ArrayList<String> parts = Util.splitToList(values);
        for (int i = 0; i < names.size(); i++) {
            if (Boolean.TRUE.equals(asArray)) {
                for (int j = 0; j < parts.size(); j++)
                    varsAndValues.put(names.get(i) + (j + 1), parts.get(j));
            } else if (i < parts.size()) {
                varsAndValues.put(names.get(i), parts.get(i));
            }
        }
    }
}
