package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Starts a presenter's work in the scope it names. */
object Launcher {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)
}

/** The context the presenters switch to for their views. */
object CoroutineContexts {
    fun mainContext() = Dispatchers.Main
}
