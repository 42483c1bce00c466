/*
 * Helpers for screens that block a background thread while their dialogs and activity results
 * arrive on the main looper. await is the base: it idles the main looper and polls a getter.
 * awaitResultRequest and pick build on it to find the ResultProxyActivity the code started, or to
 * tap a dialog entry by label. answer then feeds a result back to that proxy.
 */
package com.fenvolia.common.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.AdapterView
import choosers.ListItem
import com.fenvolia.common.ResultProxyActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives screens whose code blocks on background threads while dialogs and results come through the main looper. */
object UiTestSupport {
    /**
     * Tries up to 1000 times with a 5 ms sleep each time before failing. A null from the getter
     * means not ready, so a getter cannot use null as a real answer.
     */
    fun <T> await(what: String, get: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
        // fail always throws, but the compiler cannot see that, so this throw lets the function
        // end without a value of type T.
        throw AssertionError()
    }

    /** The proxy that the code started for an activity result, and the intent it started. */
    fun awaitResultRequest(): Pair<Activity, Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val proxyIntent = await("proxy") {
            // Drains the queue of started activities until the proxy intent shows up, dropping any
            // other started activities along the way.
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == ResultProxyActivity::class.java.name }
        }
        // The proxy is built and set up for real so that its own startActivityForResult runs. The
        // intent it started is the one the code under test asked for.
        val proxy = Robolectric.buildActivity(ResultProxyActivity::class.java, proxyIntent).setup().get()
        return proxy to shadowOf(proxy).nextStartedActivityForResult.intent
    }

    /**
     * Delivers the result to the proxy as if the started activity had returned, with the request
     * intent as the one that was started.
     */
    fun answer(request: Pair<Activity, Intent>, resultCode: Int, data: Intent?) =
        shadowOf(request.first).receiveResult(request.second, resultCode, data)

    /** Taps the entry with this label (or id) in the showing list or grid dialog. */
    fun pick(label: String) {
        val (list, index) = await("dialog with $label") {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
                val list = dialog.listView ?: dialog.findViewById<android.view.View>(android.R.id.custom)?.let { findAdapterView(it) }
                val adapter = list?.adapter ?: return@firstNotNullOfOrNull null
                (0 until adapter.count).firstOrNull { (adapter.getItem(it) as? ListItem)?.let { item -> item.name == label || item.id == label } == true }?.let { list to it }
            }
        }
        // A null view and id 0 are enough to fire the dialog's item click listener for that
        // position.
        list.performItemClick(null, index, 0)
    }

    private fun findAdapterView(view: android.view.View): AdapterView<*>? = when (view) {
        is AdapterView<*> -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findAdapterView(view.getChildAt(it)) }
        else -> null
    }
}
