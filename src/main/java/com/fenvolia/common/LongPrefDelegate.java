/*
 * Backs a long property with a stored preference and passes each read through customGetter.
 * getValue loads the value with PreferenceStore.getLong, defaulting to defaultValue, then returns
 * customGetter's result; setValue stores the raw value without applying customGetter. Example:
 * with a getter x -> x * 1000 and 5 stored, getValue returns 5000, while setValue(5000) stores
 * 5000.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongPrefDelegate {
    private final long defaultValue;
    private final String keySuffix;
    private final String prefName;
    private final Function1<Long, Long> customGetter;

    public LongPrefDelegate(long defaultValue, String keySuffix, String prefName, Function1<? super Long, Long> customGetter) {
        Intrinsics.checkNotNullParameter(keySuffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        // The mapping must be present; the mask constructor substitutes LongPrefDelegateIdentity
        // when none is given.
        Intrinsics.checkNotNullParameter(customGetter, "customGetter");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
        this.customGetter = (Function1<Long, Long>) customGetter;
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public /* synthetic */ LongPrefDelegate(long defaultValue, String keySuffix, String prefName, Function1 customGetter, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : defaultValue, (mask & 2) != 0 ? "" : keySuffix, prefName, (mask & 8) != 0 ? LongPrefDelegateIdentity.INSTANCE : customGetter);
    }

    public final long getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Whatever PreferenceStore.getLong returns, including the default, goes through
        // customGetter, so an absent key yields customGetter(defaultValue).
        return this.customGetter.invoke(Long.valueOf(PreferenceStore.getLong(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), this.defaultValue))).longValue();
    }

    public final void setValue(Object thisRef, KProperty<?> property, long value) {
        Intrinsics.checkNotNullParameter(property, "property");
        PreferenceStore.setLong(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), value);
    }
}
