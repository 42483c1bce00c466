package com.fenvolia.common;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Keys of the Global table that neither the settings provider nor Settings.Global's constants list.
 * None are known, so the set starts empty.
 */
final class GlobalManualKeys extends Lambda<HashSet<String>> implements Function0<HashSet<String>> {
    public static final GlobalManualKeys instance = new GlobalManualKeys();

    GlobalManualKeys() {
        super(0);
    }

    @Override
    public final HashSet<String> invoke() {
        return new HashSet<>();
    }
}
