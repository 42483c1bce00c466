/*
 * Counts how often the configuration screen has started and keeps the total in an integer
 * preference. After each increment, it launches a review request on an app coroutine scope
 * whenever the activity allows asking and the count is at least 50.
 */
package com.fenvolia.common.tasker

import appinfo.canAskForReview

import com.fenvolia.common.IntPrefDelegate

import coroutines.AppCoroutineScope

import kotlinx.coroutines.launch

import review.askForReview

class HelperPreferenceActivitySingle(
    val preferenceActivitySingle: PreferenceActivitySingle<*>
) {
    private var timesStarted by IntPrefDelegate(
        0, "", "timesStartedConfigActivityTotal"
    )
    private fun askForReviewIfNeeded() {
        if (!preferenceActivitySingle.canAskForReview()) return
        if (timesStarted < 50) return
        coroutineScope.launch {
            preferenceActivitySingle.askForReview()
        }
    }

    private val coroutineScope by lazy { AppCoroutineScope() }
    fun countTimesStarted() {
        timesStarted += 1
        askForReviewIfNeeded()
    }
}
