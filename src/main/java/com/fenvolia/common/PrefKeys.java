package com.fenvolia.common;

import l4.g_2;

public class PrefKeys<T> {
    public static final PrefKeyBuilder Companion = new PrefKeyBuilder(null);

    public static final class PrefKeyBuilder {
        private PrefKeyBuilder() {
        }

        public PrefKeyBuilder(g_2 marker) {
            this();
        }

        // An explicit pref name wins over the name plus suffix.
        public final String buildKey(String name, String keySuffix, String prefName) {
            l4.k_2.f(name, "name");
            l4.k_2.f(keySuffix, "suffix");
            if (prefName != null) {
                name = prefName;
            } else {
                name = name + keySuffix;
            }
            return name;
        }

        public final String buildKeyForProperty(p4.i_2<?> property, String keySuffix, String prefName) {
            l4.k_2.f(property, "property");
            l4.k_2.f(keySuffix, "suffix");
            return buildKey(property.getName(), keySuffix, prefName);
        }
    }
}
