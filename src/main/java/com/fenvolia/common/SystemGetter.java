package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.provider.Settings;

final class SystemGetter extends Lambda<String> implements Function1<String, String> {
    public static final SystemGetter instance = new SystemGetter();

    SystemGetter() {
        super(1);
    }

    @Override
    public final String invoke(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // This uses the resolver from AppContext.getContext(). Null comes back for an absent
        // key.
        return Settings.System.getString(AppContext.getContext().getContentResolver(), key);
    }
}
