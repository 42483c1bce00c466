package com.fenvolia.common;

import android.provider.Settings;

final class GlobalGetter extends l4.l_2<String> implements k4.l_2<String, String> {
    public static final GlobalGetter instance = new GlobalGetter();

    GlobalGetter() {
        super(1);
    }

    @Override // k4.l_2
    public final String invoke(String key) {
        l4.k_2.f(key, "key");
        // Settings.Global.getString returns null when the key is not in the table.
        return Settings.Global.getString(ActivityUtil.getContentResolver(), key);
    }
}
