/*
 * Two helpers: one posts a callback to the main thread after a delay in milliseconds, and one runs
 * a callback on a newly created single-thread executor.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

fun runDelayed(delay: Long, f: () -> Unit) {
    Handler(Looper.getMainLooper()).also {
        it.postDelayed(f, delay)
    }
}

fun runInBackground(f: () -> Unit) {
    Executors.newSingleThreadExecutor().also {
        it.execute {
            f.invoke()
        }
    }
}
