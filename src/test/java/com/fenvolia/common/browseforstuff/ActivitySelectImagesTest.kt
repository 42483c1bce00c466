/*
 * Exercises the selected-images screen: opening it from paths, adding, deleting and changing
 * images through the file browser, pinch-zooming the grid and returning the edited list. fromPaths
 * blocks a background thread and starts the screen through the result proxy. The test therefore
 * builds the screen from the proxied intent and later answers the proxy with the screen's result.
 * Grid span counts are checked as screen width divided by the image size times the columns factor.
 * A final case checks that stop-scoped subscriptions are disposed on stop and still work after a
 * restart.
 */
package com.fenvolia.common.browseforstuff

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.fenvolia.common.R
import com.fenvolia.common.activity.UiTestSupport.answer
import com.fenvolia.common.activity.UiTestSupport.await
import com.fenvolia.common.activity.UiTestSupport.awaitResultRequest
import com.fenvolia.common.activity.UiTestSupport.pick
import com.fenvolia.common.intentFor
import app.activity.BindingActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import selectedimages.SelectedImages
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ActivitySelectImagesTest {
    /**
     * Runs before each test, since adding and changing images go through the Files source.
     */
    @Before
    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")

    private val ActivitySelectImages.recycler get() = findViewById<RecyclerView>(R.id.recyclerView)
    private val ActivitySelectImages.spans get() = (recycler.layoutManager as GridLayoutManager).spanCount
    /**
     * Paths as the view model holds them, used to follow each edit.
     */
    private fun ActivitySelectImages.paths() = viewModel.selectedImages.map { it.path }

    /**
     * Builds and binds a fresh view holder for the position instead of relying on laid-out rows.
     * The click then reaches the adapter's handling for that position.
     */
    private fun RecyclerView.tap(position: Int) {
        val holder = adapter!!.createViewHolder(this, 0)
        adapter!!.bindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    /** Picks "Files" in the types dialog and answers the file request with these uris. */
    private fun browseAnswering(vararg uris: String) {
        pick("Files")
        val request = awaitResultRequest()
        assertEquals(Intent.ACTION_GET_CONTENT, request.second.action)
        // The first uri goes into data so that a one-uri answer works. With more uris, clip data
        // lists the first two only.
        val data = Intent().setData(Uri.parse(uris[0]))
        if (uris.size > 1) data.clipData = ClipData.newRawUri("", Uri.parse(uris[0])).apply { addItem(ClipData.Item(Uri.parse(uris[1]))) }
        answer(request, Activity.RESULT_OK, data)
    }

    private fun pinch(target: RecyclerView, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        // All events share one time. Pointer 0 sits left of x=300 and pointer 1 right of it, span
        // apart, so span 200 puts them at 200 and 400.
        fun event(action: Int, span: Float, pointers: Int) = MotionEvent.obtain(t, t, action, pointers,
            Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(pointers) { MotionEvent.PointerCoords().apply { x = 300f + (if (it == 0) -span else span) / 2; y = 5f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // Index 1 shifted into the action's pointer-index bits marks the second pointer as the one
        // going down or up.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        target.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 1))
        target.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or second, from, 2))
        // Four moves step the span evenly, so 200 to 400 gives 250, 300, 350 and 400, and the
        // fingers are seen spreading.
        for (i in 1..4) target.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 2))
        target.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or second, to, 2))
    }

    @Test
    fun selectImagesScreenEditsAndReturnsTheSelection() {
        val result = AtomicReference<SelectedImages>()
        // The first path has a file prefix and the second has none. Both are shown as given, and
        // the prefix is dropped only in the returned result.
        thread(isDaemon = true) { result.set(ActivitySelectImages.fromPaths("file:///sdcard/a.png", "/sdcard/b.png")) }
        val request = awaitResultRequest()
        // The screen is built from the intent the proxy started, in place of the system launching
        // it.
        val screen = Robolectric.buildActivity(ActivitySelectImages::class.java, request.second).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("file:///sdcard/a.png", "/sdcard/b.png"), screen.paths())
        assertEquals(2, screen.recycler.adapter!!.itemCount)
        val side = screen.resources.getDimension(R.dimen.selected_image_size)
        // Columns start at screen width divided by the image size, truncated.
        assertEquals((screen.resources.displayMetrics.widthPixels / side).toInt(), screen.spans)

        // Add: the file browser's pick is appended
        screen.findViewById<android.view.View>(R.id.buttonAdd).performClick()
        browseAnswering("file:///sdcard/c.png", "file:///sdcard/d.png")
        await("added images") { screen.paths().takeIf { it.size == 4 } }
        assertEquals(listOf("/sdcard/c.png", "/sdcard/d.png"), screen.paths().drop(2))

        // A tap opens the picker sheet; Delete removes that image, Change replaces its path
        fun sheetOption(position: Int, option: String) {
            screen.recycler.tap(position)
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            val options = sheet.findViewById<RecyclerView>(R.id.recyclerViewPicker)!!
            val labels = (0 until options.adapter!!.itemCount).map { i ->
                options.adapter!!.createViewHolder(options, 0).also { options.adapter!!.bindViewHolder(it, i) }.itemView as android.widget.TextView
            }
            labels.first { it.text == option }.performClick()
        }
        // Deleting position 1 removes /sdcard/b.png and leaves a, c and d. Position 2 then points
        // at d, which Change replaces with e.
        sheetOption(1, "Delete")
        await("deleted image") { screen.paths().takeIf { it.size == 3 } }
        assertEquals(3, screen.recycler.adapter!!.itemCount)
        sheetOption(2, "Change image")
        browseAnswering("file:///sdcard/e.png")
        await("changed image") { screen.paths().takeIf { "/sdcard/e.png" in it } }

        // Spreading two fingers makes the images bigger: fewer columns
        val spansBefore = screen.spans
        pinch(screen.recycler, 200f, 400f)
        shadowOf(Looper.getMainLooper()).idle()
        val columns = screen.viewModel.state.columns
        // Spreading from 200 to 400 pixels raises the columns factor above 1.5. The span count
        // becomes width divided by side times that factor.
        assertTrue(columns > 1.5f)
        assertEquals((screen.resources.displayMetrics.widthPixels / (side * columns)).toInt(), screen.spans)
        assertTrue(screen.spans < spansBefore)

        // Back returns the selection without file prefixes
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // Hands the screen's result to the proxy, which lets fromPaths return on the background
        // thread.
        answer(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val returned = await("result") { result.get() }
        assertEquals(listOf("/sdcard/a.png", "/sdcard/c.png", "/sdcard/e.png"), returned.map { it.path })
    }

    @Test
    fun scaleStaysWithinBoundsSoTheGridKeepsAColumn() {
        val screen = Robolectric.buildActivity(ActivitySelectImages::class.java, SelectedImages(listOf("/a")).intentFor(ActivitySelectImages::class.java)).setup().get()
        val modes = screen.viewModel.modeObservable.test()
        // A huge factor is clamped to 4, which still leaves one column. A tiny one is clamped to
        // 0.5, so width divided by half the side gives the span count.
        screen.viewModel.scale(100f)
        assertEquals(4f, screen.viewModel.state.columns)
        assertEquals(1, screen.gridSpanCount)
        screen.viewModel.scale(0.0001f)
        assertEquals(0.5f, screen.viewModel.state.columns)
        val side = screen.resources.getDimension(R.dimen.selected_image_size)
        assertEquals((screen.resources.displayMetrics.widthPixels / (side / 2)).toInt(), screen.gridSpanCount)
        // By the end, exactly two values have been seen on the mode stream.
        modes.assertValueCount(2)
    }

    @Test
    fun stopScopedSubscriptionsWorkAgainAfterARestart() {
        val screen = Robolectric.buildActivity(ActivitySelectImages::class.java, SelectedImages(listOf("/a")).intentFor(ActivitySelectImages::class.java)).setup()
        // Reached by reflection and made accessible. The helper invokes it on the live activity
        // each time, so it uses whatever container is current after the restart.
        val stopDisposables = BindingActivity::class.java.getDeclaredMethod("getStopDisposables").apply { isAccessible = true }
        fun subscribeUntilStop() = Disposables.empty().also { (stopDisposables.invoke(screen.get()) as CompositeDisposable).add(it) }
        val first = subscribeUntilStop()
        screen.pause().stop()
        // Stop disposes what was added. A container left disposed would dispose new additions at
        // once, which the last assertion rules out.
        assertTrue(first.isDisposed)
        screen.restart().start().resume()
        assertFalse(subscribeUntilStop().isDisposed)
    }
}
