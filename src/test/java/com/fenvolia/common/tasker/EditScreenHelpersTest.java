/*
 * Robolectric tests for the helpers around the Tasker plugin edit screen: the permissions it
 * requests, the overlay permission flow, filling a list preference, and the start counter behind
 * AppInfoKt.canAskForReview. Each test starts a fresh Edit activity through start() and calls the
 * helpers as static functions on it. The tests idle the main looper wherever those helpers post
 * dialogs or work to it.
 */
package com.fenvolia.common.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.MultiSelectListPreference;

import com.fenvolia.common.LayoutResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;

import appinfo.AppInfoKt;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class EditScreenHelpersTest {
    /**
     * A minimal concrete edit screen whose result is always valid. It opts in to the Tasker
     * command permission and adds CAMERA, so the expected request list has a known content and
     * order.
     */
    public static class Edit extends PreferenceActivitySingle<IntentCommand> {
        @Override protected IntentCommand instantiateTaskerIntent(Intent intent) { return new IntentCommand(this, intent); }
        @Override protected boolean isResultValid(IntentCommand taskerIntent) { return true; }
        @Override protected int getLayoutId() { return LayoutResources.configCommand; }
        @Override public boolean shouldRequestTaskerCommandsPermission() { return true; }
        @Override public void addPermissionsToRequest(ArrayList<String> permissions) { permissions.add(Manifest.permission.CAMERA); }
    }

    /**
     * Runs the whole create/start/resume lifecycle, so any startup work, such as the permission
     * request the first test inspects, has already happened.
     */
    private Edit start() {
        return Robolectric.buildActivity(Edit.class, new Intent()).setup().get();
    }

    @Test
    public void editScreenRequestsTheMissingPermissions() {
        Edit edit = start();
        // assertArrayEquals checks order as well as content. The Tasker command permission and
        // POST_NOTIFICATIONS come first, and CAMERA from addPermissionsToRequest is appended last.
        // The same array is both returned by getPermissionsToRequest and actually requested at
        // startup.
        String[] expected = {"net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND", Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA};
        assertArrayEquals(expected, PreferenceActivitySingleKt.getPermissionsToRequest(edit));
        assertArrayEquals(expected, shadowOf(edit).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void overlayPermissionIsAskedForOnlyWhenMissingAndWarnsWhenRefused() {
        Edit edit = start();
        ShadowSettings.setCanDrawOverlays(true);
        // When the overlay permission is already granted, the request completes at once with Unit
        // and no dialog is shown.
        assertEquals(Unit.INSTANCE, PreferenceActivitySingleKt.askForOverlayPermissionBecauseOfAndroid10Kt(edit).blockingGet());
        assertNull(ShadowDialog.getLatestDialog());

        // The warning follows whether overlays are really allowed, not the result code. A
        // cancelled result while the permission is still granted shows nothing, while RESULT_OK
        // after the permission is withdrawn shows the dialog. Request code 31 is the same both
        // times.
        PreferenceActivitySingleKt.handleOverlayPermissionResult(edit, 31, Activity.RESULT_CANCELED, null);
        // Idling lets a dialog posted to the main looper appear before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowSettings.setCanDrawOverlays(false);
        PreferenceActivitySingleKt.handleOverlayPermissionResult(edit, 31, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listValuesPairEntriesWithIds() {
        MultiSelectListPreference pref = new MultiSelectListPreference(start());
        // Each id goes through the lambda. The ids become entry values and the labels become
        // entries, in input order, so "a","b" give values a,b and entries A,B.
        PreferenceActivitySingleKt.setListPreferenceValues(pref, new String[]{"a", "b"}, id -> new ListPreferenceValue(id, id.toUpperCase()));
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(pref.getEntryValues()));
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(pref.getEntries()));
    }

    @Test
    public void reviewIsAskedForOnceTheEditScreensStartedFiftyTimes() {
        Edit edit = start();
        HelperPreferenceActivitySingle helper = new HelperPreferenceActivitySingle(edit);
        // If each start counts once, the start above plus these 48 calls makes 49, so asking is
        // still allowed. The start() below is then the fiftieth and uses up the ask. The check is
        // still made on the first activity, so the count outlives any single activity.
        for (int i = 0; i < 48; i++)
            helper.countTimesStarted();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppInfoKt.canAskForReview(edit));
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppInfoKt.canAskForReview(edit));
    }
}
