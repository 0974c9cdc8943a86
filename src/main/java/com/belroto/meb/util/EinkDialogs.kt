@file:JvmName("EinkDialogs")

package com.belroto.meb.util

import android.app.Activity
import unnamed.TaskQueue
import com.belroto.meb.view.dialog.showAlertDialog

/** On e-ink readers: no connection, with Retry and Cancel; shown once the screen is running. */
internal fun showEinkAlertDialog(activity: Activity, positiveRunnable: Runnable?, negativeRunnable: Runnable?, queue: TaskQueue) {
    // The queue holds the dialog until the screen runs. A null runnable makes its button run
    // nothing.
    queue.runOrQueue {
        showAlertDialog(
            activity, "No internet connection", "Please connect to the internet and try again.", false,
            positiveButtonText = "Retry", onPositiveClickListener = { positiveRunnable?.run() },
            negativeButtonText = "Cancel", onNegativeClickListener = { negativeRunnable?.run() }
        )
    }
}

/**
 * The Kotlin form, with both actions required.
 */
internal fun Activity.showEinkDialog(positiveRunnable: Runnable, negativeRunnable: Runnable, queue: TaskQueue) =
    showEinkAlertDialog(this, positiveRunnable, negativeRunnable, queue)

/** True on the e-ink reader build. */
fun isEink() = unnamed.AppConfig.isEinkReader
