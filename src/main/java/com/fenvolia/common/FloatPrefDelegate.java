/*
 * Backs a float property with a stored preference: setValue writes through
 * PreferenceStore.setFloat, and getValue reads through PreferenceStore.getFloat with defaultValue
 * as the fallback. Both build the key with PrefKeys.Companion.buildKeyForProperty. Since prefName
 * is required to be non-null, that key is prefName itself, and neither the property name nor the
 * suffix affects it.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FloatPrefDelegate {
    private final float defaultValue;
    private final String keySuffix;
    private final String prefName;

    public FloatPrefDelegate(float defaultValue, String keySuffix, String prefName) {
        Intrinsics.checkNotNullParameter(keySuffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
    }

    public final void setValue(Object thisRef, KProperty<?> property, float value) {
        Intrinsics.checkNotNullParameter(property, "property");
        PreferenceStore.setFloat(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), value);
    }

    public final float getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return PreferenceStore.getFloat(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), this.defaultValue);
    }
}
