/*
 * Builds and shows an AlertDialog in one call. Every button action and the dismiss action are
 * optional, so callers pass only the texts and callbacks they need.
 */
package com.belroto.meb.view.dialog

import android.app.AlertDialog
import android.content.Context

/** The app's alert: a title, a message, a positive button and an optional negative one. */
fun showAlertDialog(
    context: Context,
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = true,
    positiveButtonText: String = "OK",
    onPositiveClickListener: (() -> Unit)? = null,
    negativeButtonText: String? = null,
    onNegativeClickListener: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
): AlertDialog {
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positiveButtonText) { _, _ -> onPositiveClickListener?.invoke() }
    // Without negativeButtonText no negative button is added, even if a listener is given.
    if (negativeButtonText != null) builder.setNegativeButton(negativeButtonText) { _, _ -> onNegativeClickListener?.invoke() }
    if (onDismiss != null) builder.setOnDismissListener { onDismiss() }
    // show() both creates and displays the dialog, and returns it for the caller to dismiss.
    return builder.show()
}
