@file:JvmName("ActivityUtil")

package com.fenvolia.common

import android.content.ContentResolver

fun getContentResolver(): ContentResolver = AppContext.getContext().contentResolver

fun getCurrentTime(): Long = System.currentTimeMillis()

/**
 * Runs the block and returns its result, or null when it throws. The error goes to onError when
 * one is given.
 */
fun <T> tryOrNull(onError: ((Throwable) -> Unit)? = null, block: () -> T): T? {
    return try {
        block()
    } catch (t: Throwable) {
        onError?.invoke(t)
        null
    }
}
