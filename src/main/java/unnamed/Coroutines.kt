package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Starts a coroutine in the scope it is given. */
object CoroutineLauncher {
    /**
     * Runs in the scope's own context and Job, so cancelling the scope cancels it.
     */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

/** The scope for background work that outlives a screen (polling a download, ...). */
object Coroutines {
    /**
     * Every read gives IoScope itself; work launched there is tied to no screen.
     */
    val scope: CoroutineScope get() = IoScope
}

/** The main thread: a scope for work started there, and its dispatcher. */
object UiDispatchers {
    val main: CoroutineScope get() = UiScope

    /**
     * Gives the dispatcher only, unlike the main property, which is a scope.
     */
    fun main(): CoroutineContext = Dispatchers.Main
}

/** Runs the block on the main thread and returns its result. */
suspend fun <T> withMainThread(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.withContext(Dispatchers.Main, block)
