package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The app's scope for background work that outlives screens; a failing task is logged alone. */
object AppScope : CoroutineScope {
    override val coroutineContext =
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> AppLogger.logError("AppScope task failed: $e") }

    /** The main thread's scope. */
    val main: CoroutineScope get() = UiScope
}

fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

/** The same, with the scope named first (the store pages' form). */
@JvmName("launchTaskIn")
fun launchTask(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchTask(block)

/** The app's scope under the name the store and buy pages use. */
typealias AppCoroutineScope = AppScope
