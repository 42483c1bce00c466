package review

import android.app.Activity
import com.fenvolia.common.PreferenceStore
import reviewstore.StoreReview
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Shows the store's review prompt and remembers that it was asked. */
suspend fun Activity.askForReview() {
    suspendCoroutine { continuation -> StoreReview.launchReviewFlow(this) { continuation.resume(Unit) } }
    PreferenceStore.setBoolean(this, askedForReviewKey, true)
}

const val askedForReviewKey = "askedForReview"
