/*
 * Drives a six-digit PIN entry. Every change to pinText resets the six digit indicators from the
 * text length. Once six or more characters are present, it emits a verify result holding the
 * request id, the entered text and the order. Taps on the close icon and the PIN area are passed
 * on as one-shot events.
 */
package com.belroto.one

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C.Response.Order
import unnamed.MutableFlag
import unnamed.PinDigitState
import unnamed.PinViewModel

internal class TheOnePinViewModel(
    private val theOneRequestId: String,
    val description: String,
    private val order: Order
) {

    private fun onPinTextChanged(pin: String?) {
        onPinInput(pin)
    }

    val pinText = ObservableField<String>()

    val pinDigit1State = PinViewModel(
        initialState = PinDigitState.Active
    )

    val pinDigit2State = PinViewModel()

    val pinDigit3State = PinViewModel()

    val pinDigit4State = PinViewModel()

    val pinDigit5State = PinViewModel()

    val pinDigit6State = PinViewModel()

    val closeIconEvent = MutableFlag<Unit>()

    val pinSectionClickEvent = MutableFlag<Unit>()

    val verifyResultEvent = MutableFlag<TheOneVerifyDialogResult>()

    init {
        pinText.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The callback is registered only on pinText, so the sender is always that field.
                val viewModel = sender as ObservableField<String>
                onPinTextChanged(viewModel.get())
            }
        })
        // The digit states and events are declared above this init block, so they already exist
        // when this call runs. The call starts the UI at length 0: digit 1 Active and digits 2–6
        // Empty.
        onPinTextChanged(null)
    }

    /**
     * Take length 2: digits 1 and 2 are Filled, digit 3 (order 3 = length + 1) is Active and
     * digits 4–6 are Empty. At length 6 all six are Filled and none is Active.
     */
    private fun digitStateFor(length: Int, order: Int) = when {
        length == order - 1 -> PinDigitState.Active
        length >= order -> PinDigitState.Filled
        else -> PinDigitState.Empty
    }

    private fun updatePinDigitStates(length: Int) {
        pinDigit1State.currentState = digitStateFor(length, 1)
        pinDigit2State.currentState = digitStateFor(length, 2)
        pinDigit3State.currentState = digitStateFor(length, 3)
        pinDigit4State.currentState = digitStateFor(length, 4)
        pinDigit5State.currentState = digitStateFor(length, 5)
        pinDigit6State.currentState = digitStateFor(length, 6)

    }

    private fun onPinInput(pin: String?) {
        val pinLength = pin?.length ?: 0
        updatePinDigitStates(pinLength)
        // A result is emitted on each change while the length is at least 6, so a seventh
        // character emits again. The pin!! cannot fail here, because a non-zero length means pin
        // is not null.
        if (pinLength >= 6)
            verifyResultEvent.emit(
                TheOneVerifyDialogResult(
                    theOneRequestId = theOneRequestId,
                    theOneValue = pin!!,
                    order = order
                )
            )
    }

    fun onClickCloseIcon() {
        closeIconEvent.emit(Unit)
    }

    fun onClickPinSection() {
        pinSectionClickEvent.emit(Unit)
    }
}
