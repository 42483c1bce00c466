package com.fenvolia.common;

import android.provider.Settings;

/**
 * Writes one key into the Global table and returns the Boolean from Settings.Global.putString.
 */
final class GlobalPutSetter extends l4.l_2<Boolean> implements k4.p_2<String, String, Boolean> {
    public static final GlobalPutSetter instance = new GlobalPutSetter();

    GlobalPutSetter() {
        super(2);
    }

    @Override // k4.p_2
    public final Boolean invoke(String key, String value) {
        l4.k_2.f(key, "key");
        return Boolean.valueOf(Settings.Global.putString(ActivityUtil.getContentResolver(), key, value));
    }
}
