/*
 * Function object that stores a string value under a key in the global settings table through
 * ActivityUtil's resolver, and returns putString's success flag.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class GlobalPutSetter extends Lambda<Boolean> implements Function2<String, String, Boolean> {
    public static final GlobalPutSetter instance = new GlobalPutSetter();

    GlobalPutSetter() {
        super(2);
    }

    @Override
    public final Boolean invoke(String key, String value) {
        // Only the key is checked; a null value reaches putString, the same call the deleter
        // makes.
        Intrinsics.checkNotNullParameter(key, "key");
        return Boolean.valueOf(Settings.Global.putString(ActivityUtil.getContentResolver(), key, value));
    }
}
