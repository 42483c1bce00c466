package com.fenvolia.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvolia.reactive.rx.util.DialogRx
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * An intent for the activity, carrying this object in its extras the way Util.getFromIntent reads it.
 */
fun Any.intentFor(cls: Class<out Activity>): Intent =
    Intent(AppContext.getContext(), cls).putExtra(javaClass.name, UtilGson.getGson().toJson(this))

/**
 * Starts the intent for a result, from any context, and maps the result data. A result other than
 * RESULT_OK is a cancellation (DialogRx's cancelled exception); a null from the mapper is an error.
 */
fun <T> Intent.getActivityResult(requestCode: Int = ResultProxyActivity.DEFAULT_REQUEST_CODE, mapper: (Intent?) -> T): Single<T> =
    Single.create { emitter ->
        ResultProxyActivity.start(this, requestCode) { resultCode, data ->
            if (resultCode != Activity.RESULT_OK) return@start emitter.onError(DialogRx.createCancelledException())
            val result = mapper(data)
            if (result == null) emitter.onError(NullPointerException("No result")) else emitter.onSuccess(result)
        }
    }

/**
 * Starts the intent for a result, from any context; empty when the mapper gives null for the result extras.
 */
fun <T : Any> Intent.onResult(mapper: (Bundle?) -> T?): Maybe<T> =
    Maybe.create { emitter ->
        ResultProxyActivity.start(this, ResultProxyActivity.DEFAULT_REQUEST_CODE) { resultCode, data ->
            val result = if (resultCode == Activity.RESULT_OK) mapper(data?.extras) else null
            if (result == null) emitter.onComplete() else emitter.onSuccess(result)
        }
    }

/**
 * An invisible activity that starts the target for a result and hands the result code and data
 * to the waiting callback.
 */
class ResultProxyActivity : Activity() {
    private val callbackId get() = intent.getIntExtra(EXTRA_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        startActivityForResult(intent.getParcelableExtra(EXTRA_TARGET), intent.getIntExtra(EXTRA_REQUEST_CODE, DEFAULT_REQUEST_CODE))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbacks.remove(callbackId)?.invoke(resultCode, data)
        finish()
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 4321
        private const val EXTRA_TARGET = "target"
        private const val EXTRA_REQUEST_CODE = "requestCode"
        private const val EXTRA_ID = "callbackId"
        private val ids = AtomicInteger()
        private val callbacks = ConcurrentHashMap<Int, (Int, Intent?) -> Unit>()

        fun start(target: Intent, requestCode: Int, callback: (Int, Intent?) -> Unit) {
            val id = ids.incrementAndGet()
            callbacks[id] = callback
            val context = AppContext.getContext()
            context.startActivity(
                Intent(context, ResultProxyActivity::class.java)
                    .putExtra(EXTRA_TARGET, target)
                    .putExtra(EXTRA_REQUEST_CODE, requestCode)
                    .putExtra(EXTRA_ID, id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
