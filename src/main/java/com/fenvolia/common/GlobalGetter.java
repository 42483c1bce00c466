/*
 * Function object that reads one key from the global settings table through ActivityUtil's
 * resolver; an absent key returns null.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class GlobalGetter extends Lambda<String> implements Function1<String, String> {
    public static final GlobalGetter instance = new GlobalGetter();

    GlobalGetter() {
        // Arity 1, for the one key argument.
        super(1);
    }

    @Override
    public final String invoke(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Settings.Global.getString(ActivityUtil.getContentResolver(), key);
    }
}
