package unnamed

import android.annotation.SuppressLint
import java.util.ArrayDeque
import java.util.Queue
import kotlin.coroutines.CoroutineContext

/**
 * TaskQueueDispatcher receives runnables and runs them through a queue, dispatching to the main thread
 * when needed. Queued items are only executed while the dispatcher is resumed or after it is finished.
 * Use [resume] or [finish] to drain the queue if it is still not started.
 *
 * [draining] itself is not thread safe.
 *
 * @see resume
 *
 * @exception IllegalStateException if calling [resume] after calling [finish]
 * @exception IllegalStateException if a runnable cannot be added to the queue
 */
class TaskQueueDispatcher {
    /**
     * Once set, finished stays true; resume then always throws and the queue drains on every
     * enqueue.
     */
    private var finished = false
    private var draining = false
    /**
     * Starts paused, so runnables queue up until resume or finish is called.
     */
    private var paused = true

    private val queue: Queue<Runnable> = ArrayDeque()

    private fun isDispatchAllowed(): Boolean {
        return finished || !paused
    }

    @SuppressLint("WrongThread")
    fun dispatch(context: CoroutineContext, runnable: Runnable) {
        // If the main dispatcher says no dispatch is needed and draining is not yet allowed, the
        // runnable is just queued; otherwise enqueueing is posted through the immediate main
        // dispatcher.
        val immediate = DispatcherProvider.mainDispatcher.immediate
        if (!immediate.isDispatchNeeded(context) && !isDispatchAllowed()) {
            enqueue(runnable)
        } else {
            immediate.dispatch(context, Runnable { enqueue(runnable) })
        }
    }

    fun drain() {
        // Re-entrancy guard: a runnable that enqueues or resumes during a drain only adds to the
        // queue, and the outer loop picks it up.
        if (draining) return
        draining = true
        try {
            // Checked on every pass, so a runnable that calls pause stops the drain with the rest
            // still queued.
            while (queue.isNotEmpty() && isDispatchAllowed()) {
                queue.poll()?.run()
            }
        } finally {
            // Reset in finally so an exception thrown by a runnable does not leave later drains
            // blocked forever.
            draining = false
        }
    }

    fun enqueue(runnable: Runnable) {
        // offer on an unbounded ArrayDeque returns true; a false result throws
        // IllegalStateException.
        check(queue.offer(runnable)) { "cannot enqueue any more runnables" }
        drain()
    }

    fun finish() {
        finished = true
        drain()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        // Resuming when already running is a no-op, even after finish.
        if (!paused) return
        check(!finished) { "Cannot resume a finished dispatcher" }
        paused = false
        drain()
    }
}
