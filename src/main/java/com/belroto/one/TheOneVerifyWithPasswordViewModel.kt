/*
 * A password variant of the verification input. The text is bound through pinText and submitted
 * only when the keyboard sends the GO action. Submitting emits a result with the request id, the
 * current text and the order, with no length check. A null text is sent as "".
 */
package com.belroto.one

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.ObservableField
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C.Response.Order
import unnamed.MutableFlag

class TheOneVerifyWithPasswordViewModel(private val theOneRequestId: String,
                                        private val order: Order
) : TextView.OnEditorActionListener {

    val pinText = ObservableField<String>()

    val closeIconEvent = MutableFlag<Unit>()

    val verifyResultEvent = MutableFlag<TheOneVerifyDialogResult>()

    fun onClickCloseIcon() {
        closeIconEvent.emit(Unit)
    }

    /**
     * Returning true for GO marks the action as handled. Every other action returns false, so the
     * TextView applies its own default behaviour.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                verifyResultEvent.emit(
                    TheOneVerifyDialogResult(
                        theOneRequestId = theOneRequestId,
                        theOneValue = pinText.get() ?: "",
                        order = order
                    )
                )
                return true
            }
            else -> {}
        }
        return false
    }
}
