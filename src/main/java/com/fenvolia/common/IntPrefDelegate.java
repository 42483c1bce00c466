/*
 * Backs an int property with a stored preference. setValue writes through PreferenceStore.setInt.
 * getValue runs the read inside ActivityUtil.tryOrNull by way of an IntPrefDelegateGetter, which
 * takes this delegate's key parts and default through the public getters.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntPrefDelegate {
    private final int defaultValue;
    private final String keySuffix;
    private final String prefName;

    public final int getDefaultValue() {
        return this.defaultValue;
    }

    public final String getPrefName() {
        return this.prefName;
    }

    public final String getKeySuffix() {
        return this.keySuffix;
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public /*synthetic*/ IntPrefDelegate(int defaultValue, String keySuffix, String prefName, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 gives default 0 and an empty suffix; prefName is always passed through.
        this((mask & 1) != 0 ? 0 : defaultValue, (mask & 2) != 0 ? "" : keySuffix, prefName);
    }

    public IntPrefDelegate(int defaultValue, String keySuffix, String prefName) {
        Intrinsics.checkNotNullParameter(keySuffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.defaultValue = defaultValue;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
    }

    public final int getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Integer value = ActivityUtil.tryOrNull(null, new IntPrefDelegateGetter(property, this));
        // A null from tryOrNull falls back to defaultValue, the same default the getter already
        // hands to the store.
        return value != null ? value.intValue() : this.defaultValue;
    }

    public final void setValue(Object thisRef, KProperty<?> property, int value) {
        Intrinsics.checkNotNullParameter(property, "property");
        PreferenceStore.setInt(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, this.keySuffix, this.prefName), value);
    }
}
