package com.belroto.meb.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadWithWifi

/** A message with a cancel button and a positive one that runs onPositiveClickEvent. */
fun showAlertDialog(
    context: Context, title: String, message: String, cancelable: Boolean = true, cancelLabel: String? = null,
    positiveLabel: String, onPositiveClickEvent: () -> Unit
) {
    showAlertDialog(context, title, message, cancelable, positiveLabel, onPositiveClickEvent, cancelLabel)
}

/** Asks to confirm an action; onConfirmed runs on the confirm button. */
fun showConfirmActionDialog(context: Context, title: String?, message: String, cancelLabel: String, confirmLabel: String, onConfirmed: () -> Unit) {
    showAlertDialog(context, title, message, true, confirmLabel, onConfirmed, cancelLabel)
}

/** Asks before a download of fileSize MB over mobile data: download now, or wait for Wi-Fi. */
fun showMobileDataWarningDialog(
    fileSize: Double, price: Double?, isPurchased: Boolean, fragmentManager: FragmentManager,
    onConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit
) {
    val context = fragmentManager.fragments.firstOrNull()?.context ?: return
    AlertDialog.Builder(context).setTitle("Download with mobile data")
        .setMessage(String.format("%.2f MB", fileSize))
        .setPositiveButton("Download") { _, _ -> onConfirmed(DownloadWithMobileNetwork) }
        .setNegativeButton("Wait for Wi-Fi") { _, _ -> onConfirmed(DownloadWithWifi) }.show()
}
