/*
 * Runs tasks at once while running, otherwise holds them until resume, then replays them in order
 * on the looper's thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The looper defaults to the calling thread's looper, or the main looper if that thread has none.
 */
internal class TaskQueue(
        looper: Looper = Looper.myLooper() ?: Looper.getMainLooper(),
        running: Boolean = false
) {
    private val _tasks = mutableListOf<ResultSupplier<Unit>>()
    private val _handler: Handler = Handler(looper)

    private var running: Boolean = running

    fun pause() {
        if (!running) {
            return
        }

        running = false
    }

    fun resume() {
        if (running) {
            return
        }

        running = true
        drainTasks()
    }

    fun post(task: ResultSupplier<Unit>) = runOrQueue(task)

    /**
     * While running, the task runs right away on the caller's thread, not through the handler.
     */
    fun runOrQueue(task: ResultSupplier<Unit>) {
        if (running) {
            task()
        } else {
            synchronized(this) {
                _tasks.add(task)
            }
        }
    }

    private fun drainTasks() {
        _handler.post {
            synchronized(this) {
                val processed = mutableListOf<ResultSupplier<Unit>>()
                for (task in _tasks) {
                    // A pause during the drain stops it before the next task: with A, B, C queued
                    // and a pause in B, only C stays queued.
                    if (!running) {
                        break
                    }

                    task()
                    processed.add(task)
                }
                _tasks.removeAll(processed)
            }
        }
    }
}
