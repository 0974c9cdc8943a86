package com.belroto.meb.view.viewmodel

import androidx.databinding.ObservableField

/** Where an empty page is shown, which picks its picture. */
enum class ContentNotFoundType { Shelf, Cloud, Search }

/** An empty page: its title and message. */
class ContentNotFoundViewModel(title: String?, message: CharSequence?, val type: ContentNotFoundType) {
    /**
     * Observable fields, so a binding shows a new title or message as soon as one is set.
     */
    val title = ObservableField(title)
    val message = ObservableField(message)
}
