package com.fenvolia.common;

import l4.g_2;

public final class LongPrefDelegate {
    private final long defaultValue;
    private final String keySuffix;
    private final String prefName;
    private final k4.l_2<Long, Long> customGetter;

    public LongPrefDelegate(long defaultValue, String keySuffix, String prefName, k4.l_2<? super Long, Long> customGetter) {
        l4.k_2.f(keySuffix, "suffix");
        l4.k_2.f(prefName, "prefName");
        l4.k_2.f(customGetter, "customGetter");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
        this.customGetter = (k4.l_2<Long, Long>) customGetter;
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public /* synthetic */ LongPrefDelegate(long defaultValue, String keySuffix, String prefName, k4.l_2 customGetter, int mask, g_2 marker) {
        // Bit 1 makes the default 0, bit 2 makes the suffix empty, and bit 8 uses the identity
        // getter. prefName is always passed as given.
        this((mask & 1) != 0 ? 0L : defaultValue, (mask & 2) != 0 ? "" : keySuffix, prefName, (mask & 8) != 0 ? LongPrefDelegateIdentity.INSTANCE : customGetter);
    }

    public final long getValue(Object obj, p4.i_2<?> property) {
        l4.k_2.f(property, "property");
        // customGetter transforms only what is read, including defaultValue. Writes store the raw
        // value.
        return ((Number) this.customGetter.invoke(Long.valueOf(PreferenceStore.getLong(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, this.prefName), this.defaultValue)))).longValue();
    }

    public final void setValue(Object obj, p4.i_2<?> property, long value) {
        l4.k_2.f(property, "property");
        PreferenceStore.setLong(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), value);
    }
}
