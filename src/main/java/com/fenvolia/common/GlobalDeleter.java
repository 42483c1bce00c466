package com.fenvolia.common;

import android.provider.Settings;

final class GlobalDeleter extends l4.l_2<Boolean> implements k4.l_2<String, Boolean> {
    public static final GlobalDeleter instance = new GlobalDeleter();

    GlobalDeleter() {
        super(1);
    }

    @Override // k4.l_2
    public final Boolean invoke(String key) {
        l4.k_2.f(key, "key");
        // Deleting is done by writing null as the value. The row is not removed.
        return Boolean.valueOf(Settings.Global.putString(ActivityUtil.getContentResolver(), key, null));
    }
}
