package com.belroto.meb.view.dialog.stamp

import android.view.Gravity
import android.widget.EditText
import android.text.InputType
import androidx.fragment.app.Fragment
import unnamed.BaseDialogFragment
import unnamed.DialogBase
import unnamed.DismissListener

/** What the stamp dialog tells its caller: a new amount to split, and the amount confirmed. */
interface IMebStampDialogCallBack {
    fun onUseStampAmountChanged(amount: Int, updateStampDetailList: (List<UsedStampDetail>) -> Unit)
    fun mebStampDialogCallBack(stampAmountWithdraw: Int)
}

/**
 * Asks how many stamps to use (at most availableUseMaxStamp of the userTotalStamp held); each
 * amount typed is split by the caller, and OK confirms it.
 */
fun showMebStampDialog(
    fragment: Fragment,
    availableUseMaxStamp: Int,
    userTotalStamp: Int,
    stampMaxPercentUse: String,
    stampAmountUsePublisherList: List<UsedStampDetail>,
    callback: IMebStampDialogCallBack,
    stampAmountWithdraw: Int,
) {
    // A fragment that is not attached has no context, so nothing is shown.
    val context = fragment.context ?: return
    val input = EditText(context).apply {
        // Accepts digits only, so no minus sign can be typed.
        inputType = InputType.TYPE_CLASS_NUMBER
        setText(stampAmountWithdraw.toString())
    }
    android.app.AlertDialog.Builder(context)
        .setTitle("Use stamps ($userTotalStamp held, up to $stampMaxPercentUse%)")
        .setMessage(stampAmountUsePublisherList.joinToString("\n") { "${it.name}: ${it.stampUsed}" })
        .setView(input)
        .setPositiveButton("OK") { _, _ ->
            val amount = (input.text.toString().toIntOrNull() ?: 0).coerceIn(0, availableUseMaxStamp)
            // The amount is the typed number clamped to 0..availableUseMaxStamp; empty input
            // counts as 0 and 50 with a maximum of 30 gives 30. The caller hears it first as a
            // change, then as confirmed.
            callback.onUseStampAmountChanged(amount) {}
            callback.mebStampDialogCallBack(amount)
        }
        .setNegativeButton("Cancel", null)
        .show()
}

/**
 * Shows the pay-with-coins dialog through the fragment manager, as showPayWithTheOnePointDialog
 * does for points; the dialog is returned even when no manager is attached.
 */
fun showPayWithMebCoinDialog(fragment: Fragment, viewModel: PayWithMebCoinViewModel, presenter: IPayQuickCheckoutPresenter, onDismissListener: DismissListener): DialogBase =
    BaseDialogFragment.Builder().reset()
        .setViewModel(viewModel, PayWithMebCoinViewModel.LAYOUT_ID, presenter)
        .setGravity(Gravity.CENTER)
        .build().apply {
            // Set before showing, so no dismissal is missed.
            dismissListener = onDismissListener
            // showNow adds the dialog at once. With no fragment manager it is built but not shown.
            fragment.fragmentManager?.let { showNow(it, "") }
        }
