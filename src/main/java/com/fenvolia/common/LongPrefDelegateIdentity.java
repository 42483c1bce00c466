/*
 * Singleton mapping that returns its input unchanged as a Long; invoke accepts any Number, so an
 * Integer 7 comes back as Long 7.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LongPrefDelegateIdentity extends Lambda implements Function1 {
    public static final LongPrefDelegateIdentity INSTANCE = new LongPrefDelegateIdentity();

    LongPrefDelegateIdentity() {
        super(1);
    }

    public final Long identity(long value) {
        return Long.valueOf(value);
    }

    @Override
    public Object invoke(Object value) {
        return identity(((Number) value).longValue());
    }
}
