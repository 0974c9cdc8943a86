/*
 * Shows a full-screen password dialog for verifying an order. The request id and the order travel
 * in the fragment arguments, while the result listener is held only in a field that newInstance
 * sets. onCreateView reads the arguments and builds a TheOneVerifyWithPasswordViewModel. It
 * dismisses the dialog on the model's close event, and it passes the verify result to the listener
 * before dismissing. It then binds the model to the layout and focuses the input with the keyboard
 * shown.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C
import com.belroto.meb.view.FragmentExtension
import com.belroto.one.TheOneVerifyDialogResult
import com.belroto.one.TheOneVerifyWithPasswordViewModel

class TheOneVerifyPasswordDialogFragment : DialogBase() {
    /**
     * Held only in memory; when it is null the verify result is dropped, but the dialog still
     * dismisses.
     */
    private var onVerified: ((TheOneVerifyDialogResult) -> Unit)? = null

    companion object {
        private const val ARG_THE_ONE_REQUEST_ID = "argTheOneRequestId"
        private const val ARG_ORDER = "argOrder"

        /**
         * Behaves exactly like newInstance.
         */
        fun newPasswordInstance(
            theOneRequestId: String,
            order: RequestBuyBookAndSubscriptionViaT1C.Response.Order,
            listener: (TheOneVerifyDialogResult) -> Unit,
        ) = newInstance(theOneRequestId, order, listener)

        fun newInstance(
            theOneRequestId: String,
            order: RequestBuyBookAndSubscriptionViaT1C.Response.Order,
            listener: (TheOneVerifyDialogResult) -> Unit,
        ) = TheOneVerifyPasswordDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ORDER, order)
                putString(ARG_THE_ONE_REQUEST_ID, theOneRequestId)
            }
            this.onVerified = listener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentThemeFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both arguments are required; the non-null assertions throw if the fragment was built
        // without newInstance.
        val theOneRequestId = requireArguments().getString(ARG_THE_ONE_REQUEST_ID)!!
        val order = requireArguments()
            .getParcelable<RequestBuyBookAndSubscriptionViaT1C.Response.Order>(ARG_ORDER)!!

        val theOneVerifyWithPasswordViewModel = TheOneVerifyWithPasswordViewModel(
            theOneRequestId = theOneRequestId,
            order = order,
        )

        theOneVerifyWithPasswordViewModel.closeIconEvent
            .observe(viewLifecycleOwner) { dismiss() }

        theOneVerifyWithPasswordViewModel.verifyResultEvent
            .observe(viewLifecycleOwner) { theOneVerifyDialogResult ->

                onVerified?.invoke(theOneVerifyDialogResult)
                // The listener runs first, so it gets the result while the dialog is still
                // showing.
                dismiss()
            }

        val binding =
            FragmentExtension.getBinding<TheOneVerifyWithPasswordBinding>(this, R.layout.the_one_verify_with_password, container)!!
                .apply {
                    model = theOneVerifyWithPasswordViewModel
                }
        binding.input.focusAndShowKeyboard()
        return binding.root
    }

    private fun EditText.focusAndShowKeyboard() {
        requestFocus()
        // Showing the keyboard is posted so it runs on a later UI-thread pass, after the field is
        // attached and focused.
        post(FocusKeyboardRunnable(this))
    }

    private class FocusKeyboardRunnable(private val editText: EditText) : Runnable {
        override fun run() {
            // If the service is missing, no keyboard is shown and nothing fails.
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(editText, 0)
        }
    }
}
