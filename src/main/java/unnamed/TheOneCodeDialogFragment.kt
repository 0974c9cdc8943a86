/*
 * Builds one of two verification dialogs for an order. When the arguments carry a mobile number,
 * it shows a masked numeric field whose OK hands the typed code on. Otherwise it shows the PIN pad
 * bound to TheOnePinViewModel and passes on each result that model emits. The factories put the
 * request id and order into the fragment arguments and set the listener directly on the new
 * instance.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.core.os.bundleOf
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C
import com.belroto.one.TheOnePinViewModel
import com.belroto.one.TheOneVerifyDialogResult
import com.belroto.meb.R

/**
 * Asks the partner card's PIN, or the one-time code sent to the card owner's phone, for an order;
 * OK hands the code with the request and order to the listener (held in memory only).
 */
class TheOneCodeDialogFragment : DialogBase() {
    /**
     * Set only by newInstance and never put in the arguments, so a fragment the system recreates
     * has it null, and the safe call then drops the result.
     */
    private var onVerified: ((TheOneVerifyDialogResult) -> Unit)? = null

    companion object {
        private const val ARG_REQUEST_ID = "argTheOneRequestId"
        private const val ARG_ORDER = "argOrder"
        private const val ARG_MOBILE_NO = "argMobileNo"

        /**
         * The number is stored even when null, as an empty string, so the key's mere presence is
         * what selects the code dialog.
         */
        fun newOtpInstance(
            theOneRequestId: String,
            mobileNo: String?,
            order: RequestBuyBookAndSubscriptionViaT1C.Response.Order,
            listener: (TheOneVerifyDialogResult) -> Unit,
        ) = newInstance(theOneRequestId, order, listener).apply { requireArguments().putString(ARG_MOBILE_NO, mobileNo.orEmpty()) }

        fun newPinInstance(
            theOneRequestId: String,
            order: RequestBuyBookAndSubscriptionViaT1C.Response.Order,
            listener: (TheOneVerifyDialogResult) -> Unit,
        ) = newInstance(theOneRequestId, order, listener)

        private fun newInstance(theOneRequestId: String, order: RequestBuyBookAndSubscriptionViaT1C.Response.Order, listener: (TheOneVerifyDialogResult) -> Unit) =
            TheOneCodeDialogFragment().apply {
                arguments = bundleOf(ARG_REQUEST_ID to theOneRequestId, ARG_ORDER to order)
                onVerified = listener
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val mobileNo = args.getString(ARG_MOBILE_NO)
        // A missing number means the PIN factory was used.
        if (mobileNo == null) return pinPad(args)
        // Numeric password input masks the digits as they are typed.
        val input = EditText(requireContext()).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
        return AlertDialog.Builder(requireContext())
            .setTitle(if (mobileNo == null) "Enter your The 1 PIN" else "Enter the code sent to $mobileNo")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                onVerified?.invoke(TheOneVerifyDialogResult(args.getString(ARG_REQUEST_ID).orEmpty(), input.text.toString(),
                    args.getParcelable(ARG_ORDER)!!))
            }
            .setNegativeButton("Cancel", null)
            .create()
    }

    /** The PIN pad (TheOnePinViewModel): the sixth digit hands the PIN on; close cancels. */
    private fun pinPad(args: Bundle): Dialog {
        // Both factories put the order in the arguments, so the non-null assertion holds for
        // fragments made through them.
        val order = args.getParcelable<RequestBuyBookAndSubscriptionViaT1C.Response.Order>(ARG_ORDER)!!
        // The description shows the order number and the amount cut to a whole number, e.g. 99.75
        // gives "99"; missing values become empty text.
        val viewModel = TheOnePinViewModel(args.getString(ARG_REQUEST_ID).orEmpty(),
            getString(R.string.the_one_pin_description, order.order_no.orEmpty(), order.amount?.toInt()?.toString().orEmpty()), order)
        val binding: TheOneVerifyWithPinBinding = BindingInflater.inflate(layoutInflater, R.layout.the_one_verify_with_pin, null, false)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // Observed with the fragment as lifecycle owner; the result is passed on before the dialog
        // closes.
        viewModel.verifyResultEvent.observe(this) { result ->
            onVerified?.invoke(result)
            dismiss()
        }
        viewModel.closeIconEvent.observe(this) { dismiss() }
        viewModel.pinSectionClickEvent.observe(this) { binding.pinInput.requestFocus() }
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }
}
