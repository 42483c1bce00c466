package com.fenvolia.common;

/**
 * Returns its argument unchanged; it is LongPrefDelegate's default customGetter.
 */
final class LongPrefDelegateIdentity extends l4.l_2 implements k4.l_2 {
    public static final LongPrefDelegateIdentity INSTANCE = new LongPrefDelegateIdentity();

    LongPrefDelegateIdentity() {
        super(1);
    }

    public final Long identity(long value) {
        return Long.valueOf(value);
    }

    @Override
    public Object invoke(Object obj) {
        return identity(((Number) obj).longValue());
    }
}
