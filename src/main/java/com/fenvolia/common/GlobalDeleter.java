/*
 * Function object that removes a key from the global settings table by writing null through
 * ActivityUtil's resolver, and returns putString's success flag.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class GlobalDeleter extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final GlobalDeleter instance = new GlobalDeleter();

    GlobalDeleter() {
        // Arity 1 matches the single key argument.
        super(1);
    }

    @Override
    public final Boolean invoke(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Boolean.valueOf(Settings.Global.putString(ActivityUtil.getContentResolver(), key, null));
    }
}
