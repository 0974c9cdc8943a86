package com.belroto.meb.view.dialog

import android.content.Context

/** A message with a cancel button and a positive one that runs onPositiveClickEvent. */
fun showAlertDialog(
    context: Context, title: String, message: String, cancelable: Boolean = true, cancelLabel: String? = null,
    positiveLabel: String, onPositiveClickEvent: () -> Unit
) {
    // Arguments pass by position: cancelLabel becomes the negative button, which only closes the
    // dialog. With a null label there is no cancel button.
    showAlertDialog(context, title, message, cancelable, positiveLabel, onPositiveClickEvent, cancelLabel)
}

/** Asks to confirm an action; onConfirmed runs on the confirm button. */
fun showConfirmActionDialog(context: Context, title: String?, message: String, cancelLabel: String, confirmLabel: String, onConfirmed: () -> Unit) {
    // Confirm is the positive button; cancelLabel only closes the dialog.
    showAlertDialog(context, title, message, true, confirmLabel, onConfirmed, cancelLabel)
}

