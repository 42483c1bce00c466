/*
 * Lambda passed to ActivityUtil.tryOrNull by IntPrefDelegate.getValue. invoke rebuilds the key
 * from the property and the delegate's suffix and pref name, reads it with PreferenceStore.getInt
 * using the delegate's default, and boxes the int.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function0;

// Reads the stored int for the delegate's property.
final class IntPrefDelegateGetter extends Lambda<Integer> implements Function0<Integer> {
    final KProperty<?> property;
    final IntPrefDelegate delegate;

    IntPrefDelegateGetter(KProperty<?> property, IntPrefDelegate intPrefDelegate) {
        super(0);
        this.property = property;
        this.delegate = intPrefDelegate;
    }

    @Override
    public final Integer invoke() {
        return Integer.valueOf(PreferenceStore.getInt(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(this.property, this.delegate.getKeySuffix(), this.delegate.getPrefName()), this.delegate.getDefaultValue()));
    }
}
