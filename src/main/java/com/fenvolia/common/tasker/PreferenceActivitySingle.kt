/*
 * Shared helpers for preference-based configuration activities: the runtime permissions to
 * request, filling a multi-select list preference from arbitrary items, and an overlay permission
 * flow. The flow asks for confirmation, then opens the system settings screen with a fixed request
 * code. On return, handleOverlayPermissionResult rechecks the permission and shows a warning if it
 * is still missing.
 */
package com.fenvolia.common.tasker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.preference.MultiSelectListPreference

import com.fenvolia.common.Util
import com.fenvolia.common.appName
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.reactive.rx.util.DialogRx

import io.reactivex.Single

import io.reactivex.disposables.Disposable

import rxextensions.singleFromAction
import rxextensions.subscribeDefault

/**
 * Built anew on each read: the command permission when the activity wants it, notifications on API
 * 33 and up, then whatever addPermissionsToRequest appends to the same list.
 */
val PreferenceActivitySingle<*>.permissionsToRequest
    get() = arrayListOf<String>().apply {
        if (this@permissionsToRequest.shouldRequestTaskerCommandsPermission()) {
            add("net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND")
        }
        if (AndroidVersion.isAtLeast(33)) {
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
        addPermissionsToRequest(this)
    }.toTypedArray()

fun <T> MultiSelectListPreference?.setListPreferenceValues(
    inputs: Array<T>,
    getValuesFunc: T.() -> ListPreferenceValue,
) {
    // A missing preference is skipped silently.
    if (this == null)
        return
    val listPreferenceValues = inputs.map(getValuesFunc)
    // Names and ids come from the same mapped list, so entry i and entry value i always describe
    // the same input.
    val entries = listPreferenceValues.map(ListPreferenceValue::name)
    val entryValues = listPreferenceValues.map(ListPreferenceValue::id)
    this.setEntryValues(entryValues.toTypedArray())
    this.setEntries(entries.toTypedArray())
}

fun Activity.askForOverlayPermissionBecauseOfAndroid10Kt(): Single<Unit> {
    // Returns at once, with no dialog, when the permission is already granted.
    if (Util.hasOverlayPermission()) return Single.just(Unit) else {
        return singleFromAction {
            // blockingGet waits for the user's answer; only an explicit true opens settings, and
            // false or null shows the warning.
            if (DialogRx.confirm(
                    this,
                    "Android 10 Overlay Permission",
                    "Starting on Android 10 some AutoApps (like ${appName()}) require the permission " +
                            "to draw over other apps so that they can be started in the background.\n\n" +
                            "Please enable the permission on the screen that appears after you click on 'OK'."
                ).blockingGet() == true
            ) {
                // The outcome arrives in onActivityResult under overlayPermissionRequest, and the
                // activity must forward it to handleOverlayPermissionResult.
                startActivityForResult(
                    Util.intentSettingsAndroid10(),
                    overlayPermissionRequest
                )
            } else {
                showNotOkOverlayPermission(this)
            }
        }
    }
}

fun Activity.askForOverlayPermissionBecauseOfAndroid10KtAndSubscribe() {
    // The returned Disposable is dropped, so this flow cannot be cancelled from here.
    askForOverlayPermissionBecauseOfAndroid10Kt().subscribeDefault()
}

fun Activity.handleOverlayPermissionResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
) {
    when (requestCode) {
        // The settings screen's result code doesn't tell; the permission itself does.
        overlayPermissionRequest -> if (!Util.hasOverlayPermission()) {
            showNotOkOverlayPermission(this)
        }
    }
}

private fun showNotOkOverlayPermission(activity: Activity): Disposable {
    // Shown as a confirm dialog whose answer is not used; the subscription is returned to the
    // caller.
    return DialogRx.confirm(
        activity,
        "Warning",
        "${activity.appName()} may not work correctly without this permission"
    ).subscribeDefault()
}

/**
 * Shared by the settings request and its result handler; it must not collide with any other
 * request code the activity uses.
 */
private const val overlayPermissionRequest = 31
