package app.alarmevents

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenvolia.autoalarm.alarmchanged.ActivityConfigAlarmChanged

/**
 * Turns a (debounced) alarm change into a query of the host's Alarm Changed events: the change is
 * kept under a new message id, which the host hands back in each query it makes for it.
 */
class AlarmChangeHandler {
    companion object {
        private const val PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA"
        private const val MESSAGE_ID = "net.dinglisch.android.tasker.MESSAGE_ID"

        @Volatile
        private var last: Pair<Int, AlarmChange>? = null

        fun handle(context: Context, change: AlarmChange) {
            val messageId = (last?.first ?: 0) + 1
            last = messageId to change
            context.sendBroadcast(
                Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
                    .putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", ActivityConfigAlarmChanged::class.java.name)
                    .putExtra(PASS_THROUGH_DATA, Bundle().apply { putInt(MESSAGE_ID, messageId) })
            )
        }

        /** The change a query is about: the last one, when the query carries its message id. */
        fun getChange(query: Intent): AlarmChange? {
            val current = last ?: return null
            return if (query.getBundleExtra(PASS_THROUGH_DATA)?.getInt(MESSAGE_ID) == current.first) current.second else null
        }
    }
}
