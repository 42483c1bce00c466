/*
 * Builds a coroutine scope whose dispatcher turns each block into a post on the main looper.
 */
package coroutines

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/** Runs its coroutines on the main thread. */
class AppCoroutineScope : CoroutineScope {
    /**
     * Uses a new Handler per dispatch, so blocks are always queued and never run inline, even from
     * the main thread.
     */
    override val coroutineContext: CoroutineContext =
        Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
}
