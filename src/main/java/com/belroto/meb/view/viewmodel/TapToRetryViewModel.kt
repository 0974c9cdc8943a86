package com.belroto.meb.view.viewmodel

import androidx.databinding.ObservableField

/** A tap-to-retry view: the message it shows. */
class TapToRetryViewModel {
    val message = ObservableField<String?>()

    fun setMessage(text: String?) = message.set(text)
}
