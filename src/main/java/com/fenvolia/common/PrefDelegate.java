/*
 * Backs a property of any class with an object stored via PreferenceStore.getObject and setObject,
 * keyed by PrefKeys.Companion.buildKeyForProperty.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Property delegate that stores a value in the preference store, optionally caching it.
 */
public final class PrefDelegate<T> {
    private T cachedValue;
    private final Class<T> valueClass;
    private final T defaultValue;
    private final boolean cached;
    private final String keySuffix;
    private final String prefName;

    public PrefDelegate(Class<T> valueClass, T defaultValue, boolean cached, String keySuffix, String prefName) {
        Intrinsics.checkNotNullParameter(valueClass, "clzz");
        Intrinsics.checkNotNullParameter(keySuffix, "suffix");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.valueClass = valueClass;
        this.defaultValue = defaultValue;
        this.cached = cached;
        this.keySuffix = keySuffix;
        this.prefName = prefName;
    }

    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        // A null cache always triggers a store read, so even with caching on, a missing or null
        // stored value is read again on each access instead of being cached as absent.
        if (cachedValue == null || !this.cached) {
            cachedValue = PreferenceStore.getObject(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, prefName), valueClass);
        }
        T t = cachedValue;
        // The default is returned but not cached, and it reaches the store only if someone sets
        // it.
        return t == null ? this.defaultValue : t;
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        // The cache is updated first, so a cached delegate returns the new value at once; setting
        // null empties the cache and forces the next read to go to the store.
        cachedValue = value;
        PreferenceStore.setObject(AppContext.getContext(), PrefKeys.Companion.buildKeyForProperty(property, keySuffix, prefName), value);
    }

}
