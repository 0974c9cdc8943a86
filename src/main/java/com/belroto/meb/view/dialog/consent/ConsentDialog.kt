/*
 * Shows the agreements as a bulleted list in an AlertDialog with Accept and Skip buttons.
 * showConsentDialog fills the fragment's fields and callbacks before showing it.
 */
package com.belroto.meb.view.dialog.consent

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import unnamed.BookSummary
import unnamed.DismissListener

/** The agreements a new account accepts: their titles, Accept and Skip. */
class ConsentDialogFragment : DialogFragment() {
    /**
     * These are plain fields, not arguments. A fragment recreated by the system starts again with
     * these defaults.
     */
    var agreements: List<BookSummary> = emptyList()
    var onAccept: () -> Unit = {}
    var onSkip: () -> Unit = {}
    var dismissListener: DismissListener? = null

    /**
     * Each agreement becomes a line "• title", and the lines are joined by newlines. An empty list
     * gives an empty message.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Agreements")
            .setMessage(agreements.joinToString("\n") { "• " + it.title })
            .setPositiveButton("Accept") { _, _ -> onAccept() }
            .setNegativeButton("Skip") { _, _ -> onSkip() }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog closes, so dismissListener hears Accept, Skip and cancel alike.
        dismissListener?.onDismiss()
    }
}

fun FragmentManager.showConsentDialog(
    agreements: List<BookSummary>,
    mapOfAgreementVersion: Map<String, Int>,
    onAcceptListener: () -> Unit,
    onSkipListener: () -> Unit,
    dismissListener: DismissListener?,
    cancelable: Boolean
) {
    ConsentDialogFragment().apply {
        this.agreements = agreements
        onAccept = onAcceptListener
        onSkip = onSkipListener
        this.dismissListener = dismissListener
        isCancelable = cancelable
    }.show(this, "consent")
}
