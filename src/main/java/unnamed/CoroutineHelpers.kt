package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts block in the scope. */
fun CoroutineScope.launchJob(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

/** Runs block only when the device is online (the caller has told the user otherwise). */
inline fun runIfConnected(connected: Boolean, block: () -> Unit) {
    // Inline, so a return inside block leaves the calling function.
    if (connected) block()
}
