package com.fenvolia.common;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

import k4.a_2;

/**
 * Each constant bundles the table name, the Settings class and the read, write, delete and
 * manual-key functions for one Android settings table, so callers choose a table once and use its
 * operations.
 */
public enum SettingType {
    Global("global", Settings.Global.class, GlobalGetter.instance, GlobalPutSetter.instance, GlobalDeleter.instance, GlobalManualKeys.instance),
    Secure("secure", Settings.Secure.class, SecureGetter.instance, SecurePutSetter.instance, SecureDeleter.instance, SecureManualKeys.instance),
    System("system", Settings.System.class, SystemGetter.instance, SystemPutSetter.instance, SystemDeleter.instance, SystemManualKeys.instance);

    private final String tableName;
    private final Class<?> settingsClass;
    private final k4.l_2<String, String> getter;
    private final k4.p_2<String, String, Boolean> setter;
    private final k4.l_2<String, Boolean> deleter;
    private final a_2<HashSet<String>> manualKeys;

    SettingType(String tableName, Class<?> settingsClass, k4.l_2<String, String> getter, k4.p_2<String, String, Boolean> setter, k4.l_2<String, Boolean> deleter, a_2<HashSet<String>> function0) {
        this.tableName = tableName;
        this.settingsClass = settingsClass;
        this.getter = getter;
        this.setter = setter;
        this.deleter = deleter;
        this.manualKeys = function0;
    }

    /**
     * Passes this constant, so SettingsReader knows which table and which functions to use.
     */
    public final List<SettingWithType> getAll(Context context) {
        l4.k_2.f(context, "context");
        return SettingsReader.readAll(context, this);
    }

    public final k4.l_2<String, Boolean> getDeleter() {
        return this.deleter;
    }

    public final k4.l_2<String, String> getGetter() {
        return this.getter;
    }

    public final a_2<HashSet<String>> getManualKeys() {
        return this.manualKeys;
    }

    public final k4.p_2<String, String, Boolean> getSetter() {
        return this.setter;
    }

    public final Class<?> getSettingsClass() {
        return this.settingsClass;
    }

    public final String getTableName() {
        return this.tableName;
    }
}
