package com.fenvolia.common.activity

import android.preference.EditTextPreference
import com.fenvolia.common.tasker.PreferenceActivitySingle
import io.reactivex.Single

/**
 * Browsing for something to put in a preference of an edit screen: selectedFiles picks it,
 * joinPaths turns it into the preference's text.
 */
abstract class BrowseForRx<T>(
    val context: PreferenceActivitySingle<*>,
    val requestCode: Int,
    val preference: EditTextPreference?
) {
    open val isAllowed: Boolean get() = true
    abstract val selectedFiles: Single<T>
    abstract val title: String
    abstract val helpTitle: String
    abstract fun joinPaths(files: T): String
}
