package com.fenvolia.common;

import android.content.Context;

public class IntegerSettings {
    // The setting whose key is the string resource, as an Integer; null when missing or not a number.
    public static Integer getInteger(Context context, int keyResId) {
        String value = PreferenceStore.getStringForResource(context, keyResId);
        if (value == null) return null;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
