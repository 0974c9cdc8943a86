package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Starts a presenter's work in the scope it names. */
object Launcher {
    /**
     * The job belongs to the scope given and is cancelled with it; it starts on that scope's
     * dispatcher.
     */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)
}

/** Starts a presenter's work on the main thread, where it may touch its view. */
fun Launcher.launch(block: suspend CoroutineScope.() -> Unit) = launch(AppScopes.main, block)

/** The context the presenters switch to for their views. */
object CoroutineContexts {
    // Dispatchers.Main needs Android's main looper; plain JVM tests must replace it with
    // Dispatchers.setMain first.
    fun mainContext() = Dispatchers.Main
}
