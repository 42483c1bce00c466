// Stand-in for the app store's in-app review prompt (not available here): the flow ends at once
// without showing anything.
package reviewstore

import android.app.Activity

object StoreReview {
    fun launchReviewFlow(activity: Activity, onDone: () -> Unit) {
        onDone()
    }
}
