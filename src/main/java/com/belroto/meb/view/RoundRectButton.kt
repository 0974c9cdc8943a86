package com.belroto.meb.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button drawn as a rounded rectangle, its fill and border colours set by the bindings. */
class RoundRectButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    /**
     * The corners are 8dp, so on a density-2 screen the radius is 16 px.
     */
    private val shape = GradientDrawable().apply { cornerRadius = 8 * resources.displayMetrics.density }

    init {
        background = shape
    }

    fun setFillColor(color: Int) = shape.setColor(color)

    /**
     * The border is one dp, cut to whole pixels and never under 1 px. For example, a density of
     * 0.75 still gives 1 px.
     */
    fun setBorderColor(color: Int) = shape.setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
}
