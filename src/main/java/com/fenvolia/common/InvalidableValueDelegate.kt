package com.fenvolia.common

import kotlin.reflect.KProperty

/**
 * A lazy value that can be invalidated: the property gives this delegate; value is created again
 * on the first read after valid is set to false.
 */
class InvalidableValueDelegate<T>(private val create: () -> T) {
    var valid = false
    private var current: T? = null

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() {
            if (!valid) {
                current = create()
                valid = true
            }
            return current as T
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = this
}
