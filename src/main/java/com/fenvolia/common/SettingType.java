/*
 * Names the three Android settings tables. For each table it bundles the table name, the matching
 * Settings class, and the function objects that read, write or delete a key, plus a supplier of a
 * key set. Callers pick a constant and invoke its getter, setter or deleter with a key. getAll
 * passes the constant itself to SettingsReader, so one call reads the whole matching table.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function0;

public enum SettingType {
    Global("global", Settings.Global.class, GlobalGetter.instance, GlobalPutSetter.instance, GlobalDeleter.instance, GlobalManualKeys.instance),
    Secure("secure", Settings.Secure.class, SecureGetter.instance, SecurePutSetter.instance, SecureDeleter.instance, SecureManualKeys.instance),
    System("system", Settings.System.class, SystemGetter.instance, SystemPutSetter.instance, SystemDeleter.instance, SystemManualKeys.instance);

    /**
     * One name per constant: "global", "secure" or "system".
     */
    private final String tableName;
    private final Class<?> settingsClass;
    private final Function1<String, String> getter;
    private final Function2<String, String, Boolean> setter;
    private final Function1<String, Boolean> deleter;
    /**
     * Held as a Function0, so the key set is produced when invoke is called, not when the enum is
     * built.
     */
    private final Function0<HashSet<String>> manualKeys;

    SettingType(String tableName, Class<?> settingsClass, Function1<String, String> getter, Function2<String, String, Boolean> setter, Function1<String, Boolean> deleter, Function0<HashSet<String>> manualKeys) {
        this.tableName = tableName;
        this.settingsClass = settingsClass;
        this.getter = getter;
        this.setter = setter;
        this.deleter = deleter;
        this.manualKeys = manualKeys;
    }

    /**
     * Passing this constant makes SettingsReader read the matching table; a null context throws
     * before that call.
     */
    public final List<SettingWithType> getAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return SettingsReader.readAll(context, this);
    }

    public final Function1<String, Boolean> getDeleter() {
        return this.deleter;
    }

    public final Function1<String, String> getGetter() {
        return this.getter;
    }

    public final Function0<HashSet<String>> getManualKeys() {
        return this.manualKeys;
    }

    public final Function2<String, String, Boolean> getSetter() {
        return this.setter;
    }

    public final Class<?> getSettingsClass() {
        return this.settingsClass;
    }

    public final String getTableName() {
        return this.tableName;
    }
}
