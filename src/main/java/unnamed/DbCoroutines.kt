package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Where DatabaseUtil's work runs. */
object DbCoroutines {
    fun io(): CoroutineContext = Dispatchers.IO

    /**
     * io() replaces the scope's dispatcher but keeps its Job, so cancelling the scope still stops
     * the work.
     */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(io(), block = block)
}

/** A scope of the main thread, for database work started without one. */
fun main(): CoroutineScope = MainScope()
