package com.belroto.meb.util

import android.app.Activity
import unnamed.TaskQueue

/** Runs connectedTask when online; otherwise (e-ink) asks to connect, then runs confirmedTask on retry. */
internal fun Activity.runWithWifiConnection(confirmedTask: (() -> Unit)?, connectedTask: () -> Unit, queue: TaskQueue) {
    // connectedTask runs at once, not through the queue. A null confirmedTask leaves Retry doing
    // nothing.
    if (NetworkUtil.isConnected()) connectedTask()
    else showEinkAlertDialog(this, confirmedTask?.let { Runnable { it() } }, null, queue)
}
