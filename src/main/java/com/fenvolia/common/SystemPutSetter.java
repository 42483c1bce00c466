/*
 * Function object that stores a string under a key in the system settings table through
 * ActivityUtil's resolver, and returns putString's success flag.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class SystemPutSetter extends Lambda<Boolean> implements Function2<String, String, Boolean> {
    public static final SystemPutSetter instance = new SystemPutSetter();

    SystemPutSetter() {
        super(2);
    }

    @Override
    public final Boolean invoke(String key, String value) {
        // SystemGetter reads through AppContext, while this write goes through ActivityUtil's
        // resolver.
        Intrinsics.checkNotNullParameter(key, "key");
        return Boolean.valueOf(Settings.System.putString(ActivityUtil.getContentResolver(), key, value));
    }
}
