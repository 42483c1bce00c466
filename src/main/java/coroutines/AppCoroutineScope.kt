package coroutines

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/** Runs its coroutines on the main thread; one failing child does not cancel the others. */
class AppCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
}
