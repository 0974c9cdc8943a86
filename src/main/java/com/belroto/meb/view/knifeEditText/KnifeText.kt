/*
 * Adds or removes bold, italic and underline spans on the selected text. Each style is given as a
 * span factory and a test that recognises its own spans.
 */
package com.belroto.meb.view.knifeEditText

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A text field whose selected text can be made bold, italic or underlined. */
class KnifeText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    fun bold(valid: Boolean) = style(valid, { StyleSpan(Typeface.BOLD) }) { it is StyleSpan && it.style == Typeface.BOLD }

    fun italic(valid: Boolean) = style(valid, { StyleSpan(Typeface.ITALIC) }) { it is StyleSpan && it.style == Typeface.ITALIC }

    fun underline(valid: Boolean) = style(valid, { UnderlineSpan() }) { it is UnderlineSpan }

    private fun style(valid: Boolean, span: () -> CharacterStyle, matches: (CharacterStyle) -> Boolean) {
        val text = text ?: return
        val start = selectionStart
        val end = selectionEnd
        // An empty selection, or none (both ends -1), changes nothing.
        if (start >= end) return
        if (valid) {
            // EXCLUSIVE_EXCLUSIVE leaves text typed at either edge of the selection unstyled.
            text.setSpan(span(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Removes each matching span that overlaps the selection as a whole, including parts
            // outside it; other styles stay.
            text.getSpans(start, end, CharacterStyle::class.java).filter(matches).forEach { text.removeSpan(it) }
        }
    }
}
