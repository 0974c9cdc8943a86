package com.belroto.meb.view.viewmodel

import androidx.databinding.ObservableField

/** A tap-to-retry view (or a list's row): the message it shows, on a background or not. */
class TapToRetryViewModel() : IBaseAdapterItemViewModel {
    val message = ObservableField<String?>()
    var hasBackground = true
        private set

    constructor(hasBackground: Boolean, message: String?) : this() {
        this.hasBackground = hasBackground
        setMessage(message)
    }

    override fun getLayoutId() = com.belroto.meb.R.layout.recyclerview_item_tap_to_retry

    fun setMessage(text: String?) = message.set(text)
}
