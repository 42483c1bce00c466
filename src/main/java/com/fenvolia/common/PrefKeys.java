/*
 * Builds preference keys: the key is the given pref name when one is supplied, otherwise the name
 * followed by the suffix. Companion is the single shared builder the delegates call.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PrefKeys<T> {
    public static final PrefKeyBuilder Companion = new PrefKeyBuilder(null);

    public static final class PrefKeyBuilder {
        private PrefKeyBuilder() {
        }

        public PrefKeyBuilder(DefaultConstructorMarker marker) {
            this();
        }

        // An explicit pref name wins over the name plus suffix.
        public final String buildKey(String name, String keySuffix, String prefName) {
            // Example: name volume, suffix _alt and prefName null give volume_alt; prefName main
            // gives main and ignores both.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(keySuffix, "suffix");
            if (prefName != null) {
                name = prefName;
            } else {
                name = name + keySuffix;
            }
            return name;
        }

        public final String buildKeyForProperty(KProperty<?> property, String keySuffix, String prefName) {
            Intrinsics.checkNotNullParameter(property, "property");
            Intrinsics.checkNotNullParameter(keySuffix, "suffix");
            // The property's declared name serves as the key name.
            return buildKey(property.getName(), keySuffix, prefName);
        }
    }
}
