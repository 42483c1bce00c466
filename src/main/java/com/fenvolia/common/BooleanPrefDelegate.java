package com.fenvolia.common;

import l4.g_2;

public final class BooleanPrefDelegate {
    private final boolean defaultValue;
    private final String keySuffix;
    private final String prefName;
    private final k4.l_2<Boolean, b4.r_2> onChange;

    public BooleanPrefDelegate(boolean defaultValue, String keySuffix, String prefName, k4.l_2<? super Boolean, b4.r_2> onChange) {
        l4.k_2.f(keySuffix, "suffix");
        l4.k_2.f(prefName, "prefName");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
        this.onChange = (k4.l_2<Boolean, b4.r_2>) onChange;
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public /* synthetic */ BooleanPrefDelegate(boolean defaultValue, String keySuffix, String prefName, k4.l_2 onChange, int mask, g_2 marker) {
        // Bit 1 makes the default false, bit 2 makes the suffix empty, and bit 8 drops onChange.
        // prefName is always passed as given.
        this((mask & 1) != 0 ? false : defaultValue, (mask & 2) != 0 ? "" : keySuffix, prefName, (mask & 8) != 0 ? null : onChange);
    }

    /**
     * There is no cache; every read goes to the store and uses defaultValue when the key is
     * missing.
     */
    public final boolean getValue(Object obj, p4.i_2<?> property) {
        l4.k_2.f(property, "property");
        return PreferenceStore.getBoolean(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), defaultValue);
    }

    public final void setValue(Object obj, p4.i_2<?> property, boolean value) {
        l4.k_2.f(property, "property");
        // onChange runs before the store is written, so reading the preference inside it still
        // gives the old value.
        k4.l_2<Boolean, b4.r_2> onChange = this.onChange;
        if (onChange != null) {
            onChange.invoke(value);
        }
        PreferenceStore.setBoolean(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), value);
    }
}
