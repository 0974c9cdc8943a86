package com.belroto.meb.util

import android.app.Activity
import unnamed.TaskQueue

/**
 * Runs connectedTask when the device is online; otherwise (an e-ink device with Wi-Fi off) runs
 * onEinkAction, the screen's warning. The queue holds the task while the screen is paused.
 */
internal fun requireWifiConnection(activity: Activity, onEinkAction: (() -> Unit)?, connectedTask: () -> Unit, queue: TaskQueue) {
    if (NetworkUtil.isNetworkAvailable()) {
        queue.runOrQueue { connectedTask() }
    } else {
        // Offline, connectedTask does not run. Without an onEinkAction, nothing happens at all.
        onEinkAction?.invoke()
    }
}
