package appinfo

import android.content.Context
import com.fenvolia.common.PreferenceStore
import review.askedForReviewKey

/** The review prompt is asked for once. */
fun Context.canAskForReview(): Boolean = !PreferenceStore.getBoolean(this, askedForReviewKey, false)
