/*
 * Pairs a Setting with its SettingType, whose getter and setter read and write the value by
 * setting name; a value that is missing or cannot be read becomes an empty string.
 */
package com.fenvolia.common

import android.support.annotation.Keep

@Keep
data class SettingWithType(val type: SettingType, val setting: Setting) {
    val id: String
        get() = "$type:${setting.name}"

    val valueFromSystem: String
        get() =
            tryOrNull { type.getter(setting.name) } ?: ""

    fun setInSystem() {
        type.setter(setting.name, setting.value ?: "")
    }

    override fun toString() = "$type - ${setting.name}: ${setting.value}"
}
