/*
 * Backs a boolean property with a stored preference: getValue reads it through
 * PreferenceStore.getBoolean, falling back to defaultValue, and setValue writes it after notifying
 * the optional onChange callback. Both paths build the key the same way with
 * PrefKeys.Companion.buildKeyForProperty, so a read finds what a write stored. Every read and
 * write goes through AppContext.getContext() on each call, and nothing is cached here.
 */
package com.fenvolia.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BooleanPrefDelegate {
    private final boolean defaultValue;
    private final String keySuffix;
    private final String prefName;
    private final Function1<Boolean, Unit> onChange;

    public BooleanPrefDelegate(boolean defaultValue, String keySuffix, String prefName, Function1<? super Boolean, Unit> onChange) {
        Intrinsics.checkNotNullParameter(keySuffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
        this.onChange = (Function1<Boolean, Unit>) onChange;
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public /* synthetic */ BooleanPrefDelegate(boolean defaultValue, String keySuffix, String prefName, Function1 onChange, int mask, DefaultConstructorMarker marker) {
        // Example: mask 11 (bits 1, 2 and 8) yields false, an empty suffix and no callback.
        // prefName has no default and is always passed through.
        this((mask & 1) != 0 ? false : defaultValue, (mask & 2) != 0 ? "" : keySuffix, prefName, (mask & 8) != 0 ? null : onChange);
    }

    public final boolean getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return PreferenceStore.getBoolean(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), defaultValue);
    }

    public final void setValue(Object thisRef, KProperty<?> property, boolean value) {
        Intrinsics.checkNotNullParameter(property, "property");
        // onChange runs before the store is written, so a getValue call made from inside the
        // callback reads the store before this value lands.
        Function1<Boolean, Unit> onChange = this.onChange;
        if (onChange != null) {
            onChange.invoke(value);
        }
        PreferenceStore.setBoolean(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), value);
    }
}
