/*
 * Function object that stores a string under a key in the secure settings table through
 * ActivityUtil's resolver; SecureGetter reads through AppContext instead.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class SecurePutSetter extends Lambda<Boolean> implements Function2<String, String, Boolean> {
    public static final SecurePutSetter instance = new SecurePutSetter();

    SecurePutSetter() {
        super(2);
    }

    @Override
    public final Boolean invoke(String key, String value) {
        // The value is not checked, so null is passed on to putString.
        Intrinsics.checkNotNullParameter(key, "key");
        return Boolean.valueOf(Settings.Secure.putString(ActivityUtil.getContentResolver(), key, value));
    }
}
