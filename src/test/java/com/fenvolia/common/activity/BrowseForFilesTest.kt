/*
 * Drives the file browser from a background thread, because browseFileOrNull blocks until the
 * choice is made. Meanwhile the test answers its dialogs and result requests on the main looper
 * through UiTestSupport. Each case starts a browse, picks a source in the types dialog, answers
 * that source and then reads the returned path text, where "null" stands for a null return.
 * Cancelling, single-file copying, and the join and split of folder paths are covered as well.
 */
package com.fenvolia.common.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.fenvolia.common.activity.UiTestSupport.answer
import com.fenvolia.common.activity.UiTestSupport.await
import com.fenvolia.common.activity.UiTestSupport.awaitResultRequest
import com.fenvolia.common.activity.UiTestSupport.pick
import com.fenvolia.common.joinToFolderPath
import com.fenvolia.common.splitToList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BrowseForFilesTest {
    /**
     * One bare activity serves every browse in a test. It only hosts the dialogs and starts the
     * proxy for results.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Only AlertDialogs that are still showing count, so dialogs left by earlier browses in the
     * same test are skipped.
     */
    private fun showing() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }

    /**
     * Depth-first search for the first EditText, used to tell the text input dialog apart from the
     * list dialogs.
     */
    private fun find(v: android.view.View): EditText? =
        v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** Browses from every source, picks one type of file and lets the step answer; gives the path text (or "null"). */
    private fun browse(type: String, step: () -> Unit): String {
        val out = AtomicReference<String>()
        // All five flags are true, so every source is offered. A null return is stored as the
        // string "null" because await treats null as not ready yet.
        thread(isDaemon = true) { out.set(BrowseForFiles.browseFileOrNull(activity, "image/*", true, true, true, true, true) ?: "null") }
        pick(type)
        step()
        // Polls until the background thread stores its answer, idling the main looper in between
        // so that dialogs and results get delivered.
        return await("browse result") { out.get() }
    }

    @Test
    fun browsingOffersEachSourceAndJoinsThePaths() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")
        assertEquals("/sdcard/a.png,/sdcard/b.png", browse("Files") {
            val request = awaitResultRequest()
            // The request must be a content request that carries the mime type given to
            // browseFileOrNull.
            assertEquals(Intent.ACTION_GET_CONTENT, request.second.action)
            assertEquals("image/*", request.second.type)
            answer(request, Activity.RESULT_OK, Intent().apply {
                clipData = ClipData.newRawUri("", Uri.parse("file:///sdcard/a.png")).apply { addItem(ClipData.Item(Uri.parse("file:///sdcard/b.png"))) }
            })
        })
        assertEquals("https://example.org/i.png", browse("URL") {
            // This source shows a dialog with a text field, and its text is returned unchanged
            // once the positive button is pressed.
            val input = await("input dialog") { showing().firstOrNull { find(it.window!!.decorView) != null } }
            find(input.window!!.decorView)!!.setText("https://example.org/i.png")
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        })
        // This source lists packages by id, and picking this app's package name returns that name
        // itself as the path.
        assertEquals(activity.packageName, browse("App Icons") { pick(activity.packageName) })
        assertEquals("android.resource://ipack/drawable/star", browse("Ipack Icons") {
            val request = awaitResultRequest()
            // The proxy starts a wrapping intent whose EXTRA_INTENT holds the icon-select action.
            // The data uri of the answer is returned as is.
            assertEquals("net.dinglisch.android.ipack.actions.ICON_SELECT", request.second.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
            answer(request, Activity.RESULT_OK, Intent().setData(Uri.parse("android.resource://ipack/drawable/star")))
        })
    }

    @Test
    fun cancellingTheTypesDialogOrThePickerStaysSilent() {
        val out = AtomicReference<String>()
        // Here only the last two source flags are set. Cancelling the list dialog that appears
        // must end the browse with null.
        thread(isDaemon = true) { out.set(BrowseForFiles.browseFileOrNull(activity, "*/*", false, false, false, true, true) ?: "null") }
        await("types dialog") { showing().firstOrNull { it.listView != null } }.cancel()
        assertEquals("null", await("browse result") { out.get() })

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")
        // A cancelled picker result also gives null, and neither cancel shows a toast.
        assertEquals("null", browse("Files") { answer(awaitResultRequest(), Activity.RESULT_CANCELED, null) })
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun pickFileAsksForOneFileAndCopiesItsContentWhenToldTo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")
        val uri = Uri.parse("content://photos/7")
        shadowOf(activity.contentResolver).registerInputStream(uri, "png".byteInputStream())
        val out = AtomicReference<String>()
        // With true, pickFile copies the picked content into a local file. The returned path
        // points at a file holding the bytes registered for the uri.
        thread(isDaemon = true) { out.set(BrowseForFiles.pickFile(activity, true, "image/*") ?: "null") }
        val request = awaitResultRequest()
        // The default here is true, so the assertion proves the code set the extra to false for a
        // single pick.
        assertFalse(request.second.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
        answer(request, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals("png", File(await("picked file") { out.get() }).readText())
    }

    @Test
    fun folderPathsSplitBackIntoTheJoinedPaths() {
        val paths = listOf("/sdcard/a.png", "content://media/2")
        // Joining and then splitting gives back the same paths, and an empty list round-trips to
        // an empty list.
        assertEquals("/sdcard/a.png,content://media/2", paths.joinToFolderPath())
        assertEquals(paths, paths.joinToFolderPath().splitToList())
        assertEquals(emptyList<String>(), emptyList<String>().joinToFolderPath().splitToList())
    }
}
