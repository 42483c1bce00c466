/*
 * Static shortcut that reads an integer setting by id with the app context.
 */
package com.fenvolia.common;

public final class IntegerSettingLookup {
    public static final Integer getIntegerSetting(int id) {
        return IntegerSettings.getInteger(AppContext.getContext(), id);
    }
}
