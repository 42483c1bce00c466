package com.fenvolia.common;

import android.provider.Settings;

/**
 * Writes one key into the Secure table and returns the Boolean from Settings.Secure.putString.
 */
final class SecurePutSetter extends l4.l_2<Boolean> implements k4.p_2<String, String, Boolean> {
    public static final SecurePutSetter instance = new SecurePutSetter();

    SecurePutSetter() {
        super(2);
    }

    @Override // k4.p_2
    public final Boolean invoke(String key, String value) {
        l4.k_2.f(key, "key");
        return Boolean.valueOf(Settings.Secure.putString(ActivityUtil.getContentResolver(), key, value));
    }
}
