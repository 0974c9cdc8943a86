/*
 * Runnable that resumes a cancellable continuation with Unit when it runs.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

class ResumeRunnable(
    private val context: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {

    override fun run() {
        // Resumes in the calling thread without dispatching through context.
        with(continuation) { this@ResumeRunnable.context.resumeUndispatched(Unit) }
    }
}
