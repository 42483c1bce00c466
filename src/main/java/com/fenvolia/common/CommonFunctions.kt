package com.fenvolia.common

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Runs the action only the first time it is called with this key, ever: the key is kept in the preferences.
 */
fun Context.runOnce(key: String, action: () -> Unit) {
    if (PreferenceStore.getBoolean(this, key, false)) return
    PreferenceStore.setBoolean(this, key, true)
    action()
}

/**
 * Runs the block on this object.
 */
inline fun <T> T.doOnly(block: T.() -> Unit) {
    block()
}

/**
 * Runs the set-up block on the observed model.
 */
inline fun <T> T.observeSetup(block: T.() -> Unit) {
    block()
}

fun CompositeDisposable.addDisposable(disposable: Disposable): Disposable {
    add(disposable)
    return disposable
}

fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(AppContext.getContext(), dp)

fun Context.appName(): String = applicationInfo.loadLabel(packageManager).toString()

/**
 * Several paths in one preference value; splitToList is the inverse.
 */
fun List<String>.joinToFolderPath(): String = joinToString(",")

/**
 * Null or empty text gives an empty list.
 */
fun String?.splitToList(): ArrayList<String> = Util.splitToList(this)
