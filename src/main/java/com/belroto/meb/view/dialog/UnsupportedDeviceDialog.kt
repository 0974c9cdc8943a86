@file:JvmName("UnsupportedDeviceDialog")

package com.belroto.meb.view.dialog

import android.app.Activity
import android.app.AlertDialog

/** Tells the user the app can't run on this device, and closes the app when dismissed. */
fun showUnsupportedDeviceDialog(activity: Activity, isHookFramework: Boolean) {
    // Nothing is shown for an activity that is already finishing.
    if (activity.isFinishing) return
    // The dialog cannot be cancelled, so OK is the only way out. OK finishes this activity and
    // those below it in the task with the same affinity.
    AlertDialog.Builder(activity)
        .setTitle("Unsupported device")
        .setMessage(if (isHookFramework) "This app can't run while a hooking framework is installed." else "This app can't run on an emulator.")
        .setCancelable(false)
        .setPositiveButton("OK") { _, _ -> activity.finishAffinity() }
        .show()
}
