package com.fenvolia.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a whole Android settings table: the rows the settings provider lists, plus the keys named
 * by the table's Settings class and its manual keys, read one by one. Sorted by name.
 */
public final class SettingsReader {
    public static List<SettingWithType> readAll(Context context, SettingType type) {
        TreeMap<String, String> values = new TreeMap<>();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://settings/" + type.getTableName()), new String[]{"name", "value"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    values.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        HashSet<String> keys = type.getManualKeys().invoke();
        for (Field field : type.getSettingsClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    keys.add((String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        for (String key : keys) {
            if (values.containsKey(key)) {
                continue;
            }
            // Keys the table does not hold, or may not be read, are left out.
            String value = ActivityUtil.tryOrNull(null, () -> type.getGetter().invoke(key));
            if (value != null) {
                values.put(key, value);
            }
        }
        List<SettingWithType> settings = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            settings.add(new SettingWithType(type, new Setting(entry.getKey(), entry.getValue())));
        }
        return settings;
    }
}
