package com.belroto.meb.view.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.R

/** A tap-to-retry view or row: whether it shows, and the message it shows. */
class TapToRetryViewModel() : IBaseAdapterItemViewModel {
    val message = ObservableField<String?>()
    val isShowing = ObservableBoolean(false)

    /**
     * Sets both fields at once. The no-argument form starts hidden and with no message.
     */
    constructor(isShowing: Boolean, message: String?) : this() {
        this.isShowing.set(isShowing)
        this.message.set(message)
    }

    fun setMessage(text: String?) = message.set(text)

    override fun getLayoutId() = R.layout.recyclerview_item_tap_to_retry
}
