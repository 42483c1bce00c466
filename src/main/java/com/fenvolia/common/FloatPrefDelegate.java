package com.fenvolia.common;

public final class FloatPrefDelegate {
    private final float defaultValue;
    private final String keySuffix;
    private final String prefName;

    /**
     * Values are never cached. Each read goes to the store, and a missing key yields defaultValue.
     */
    public FloatPrefDelegate(float defaultValue, String keySuffix, String prefName) {
        l4.k_2.f(keySuffix, "suffix");
        l4.k_2.f(prefName, "prefName");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
    }

    public final void setValue(Object obj, p4.i_2<?> property, float value) {
        l4.k_2.f(property, "property");
        PreferenceStore.setFloat(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), value);
    }

    public final float getValue(Object obj, p4.i_2<?> property) {
        l4.k_2.f(property, "property");
        return PreferenceStore.getFloat(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), this.defaultValue);
    }
}
