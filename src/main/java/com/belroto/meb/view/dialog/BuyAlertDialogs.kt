package com.belroto.meb.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.MessageDialogFragment
import unnamed.StringResources

/** An alert with a view to type into (a code); OK runs the block. */
fun showAlertDialogWithEditText(context: Context, title: String?, message: String?, contentView: View, onOk: () -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setView(contentView)
        .setPositiveButton("OK") { _, _ -> onOk() }
        .setNegativeButton("Cancel", null)
        .show()

/** Some books of the order are sold out in their flash sale: the order goes on with the rest at that subtotal. */
fun showAlertFlashSaleOutDialog(manager: FragmentManager, items: List<IBaseAdapterItemWithDiffCallback>, selectedBookSubtotal: Double, onConfirmed: () -> Unit) =
    MessageDialogFragment().apply {
        // Only confirming runs onConfirmed.
        title = "Flash sale sold out"
        // Only the number of sold-out books is shown, not their titles.
        message = "${items.size} book(s) are sold out. Continue with the rest for ${StringResources.formatPrice(selectedBookSubtotal, 2)}?"
        this.onConfirmed = onConfirmed
        // The empty tag means this dialog cannot be found again by tag.
        show(manager, "")
    }
