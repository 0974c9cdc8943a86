package com.belroto.meb.reader.pdf.view

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import androidx.appcompat.widget.AppCompatImageView

/** A page image that follows the reader's colour mode: 0 light, 1 sepia, 2 night and 3 dark (inverted). */
class OpaqueImageView(context: Context) : AppCompatImageView(context) {
    fun setColorMode(colorMode: Int) {
        colorFilter = when (colorMode) {
            1 -> ColorMatrixColorFilter(ColorMatrix().apply { setScale(1f, 0.92f, 0.78f, 1f) })
            2, 3 -> ColorMatrixColorFilter(
                floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)
            )
            else -> null
        }
    }
}
