package com.fenvolia.common;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Keys of the Secure table that neither the settings provider nor Settings.Secure's constants list.
 * None are known, so the set starts empty.
 */
final class SecureManualKeys extends Lambda<HashSet<String>> implements Function0<HashSet<String>> {
    public static final SecureManualKeys instance = new SecureManualKeys();

    SecureManualKeys() {
        super(0);
    }

    @Override
    public final HashSet<String> invoke() {
        return new HashSet<>();
    }
}
