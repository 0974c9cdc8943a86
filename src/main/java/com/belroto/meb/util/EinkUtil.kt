package com.belroto.meb.util

import android.app.Activity
import android.app.AlertDialog
import android.widget.NumberPicker
import unnamed.TaskQueue

/** E-ink screens: whether the panel refreshes itself, and the reader's e-ink dialogs. */
fun supportsNativeRefresh(): Boolean = false

/** A full refresh of an e-ink panel that does not refresh itself: nothing to do on other screens. */
fun refreshScreen() {}

/** Refreshes the screen, then runs next, both in the queue's turn. */
internal fun refreshThenRun(activity: Activity, refresh: () -> Unit, next: () -> Unit, queue: TaskQueue) {
    // Posted so the refresh waits for the queue's turn. next then runs on the UI thread after
    // refresh returns.
    queue.post {
        refresh()
        activity.runOnUiThread { next() }
    }
}

/** The screen's brightness is the device's own on e-ink readers. */
fun showBrightnessDialog() {}

/** Asks for a page between 1 and pageCount. */
fun showGoToPageDialog(activity: Activity, pageCount: Int, onPage: PagePicked) {
    val picker = NumberPicker(activity).apply {
        minValue = 1
        // maxOf keeps the range valid when pageCount is 0 or less: the picker then offers page 1
        // only.
        maxValue = maxOf(1, pageCount)
    }
    AlertDialog.Builder(activity).setView(picker)
        .setPositiveButton(android.R.string.ok) { _, _ -> onPage.onPagePicked(picker.value) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

fun interface PagePicked {
    fun onPagePicked(page: Int)
}
