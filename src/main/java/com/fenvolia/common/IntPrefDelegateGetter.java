package com.fenvolia.common;

import k4.a_2;

// Reads the stored int for the delegate's property.
final class IntPrefDelegateGetter extends l4.l_2<Integer> implements a_2<Integer> {
    final p4.i_2<?> property;
    final IntPrefDelegate delegate;

    IntPrefDelegateGetter(p4.i_2<?> property, IntPrefDelegate intPrefDelegate) {
        super(0);
        this.property = property;
        this.delegate = intPrefDelegate;
    }

    /**
     * The key comes from the delegate's suffix and pref name. When the key is missing, the
     * delegate's default is used.
     */
    @Override
    public final Integer invoke() {
        return Integer.valueOf(PreferenceStore.getInt(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(this.property, this.delegate.getKeySuffix(), this.delegate.getPrefName()), this.delegate.getDefaultValue()));
    }
}
