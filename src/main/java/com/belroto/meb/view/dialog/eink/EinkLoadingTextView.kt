package com.belroto.meb.view.dialog.eink

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** A message over a page on e-ink screens; while loading it reads "Loading..." instead. */
class EinkLoadingTextView(context: Context) : AppCompatTextView(context) {
    private var message: CharSequence? = null

    /**
     * Loading saves the current text and shows "Loading..."; stopping puts the saved text back. A
     * stop with nothing saved leaves the text as it is.
     */
    fun onLoading(loading: Boolean) {
        if (loading) {
            message = text
            text = "Loading..."
        } else if (message != null) {
            text = message
            message = null
        }
    }
}
