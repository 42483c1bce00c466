package com.fenvolia.common;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Keys of the System table that neither the settings provider nor Settings.System's constants list.
 * None are known, so the set starts empty.
 */
final class SystemManualKeys extends Lambda<HashSet<String>> implements Function0<HashSet<String>> {
    public static final SystemManualKeys instance = new SystemManualKeys();

    SystemManualKeys() {
        super(0);
    }

    @Override
    public final HashSet<String> invoke() {
        return new HashSet<>();
    }
}
