package com.fenvolia.common;

import android.provider.Settings;

final class SecureGetter extends l4.l_2<String> implements k4.l_2<String, String> {
    public static final SecureGetter instance = new SecureGetter();

    SecureGetter() {
        super(1);
    }

    @Override // k4.l_2
    public final String invoke(String key) {
        l4.k_2.f(key, "key");
        // This uses the resolver from ActivityUtil.getContext(). Null comes back for an absent
        // key.
        return Settings.Secure.getString(ActivityUtil.getContext().getContentResolver(), key);
    }
}
