package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A digit of a PIN pad: not drawn yet, or one of the drawn states. */
sealed class PinState {
    object Initial : PinState()
}

/** A drawn digit: waiting, the one typed next, or typed. */
sealed class PinDigitState : PinState() {
    object Empty : PinDigitState()
    object Active : PinDigitState()
    object Filled : PinDigitState()
}

/** How a PIN digit is drawn: a dot, filled once typed, ringed while it is the next one. */
object PinStateMapper {
    fun drawableFor(state: PinState): Drawable? = when (state) {
        PinState.Initial -> null
        PinDigitState.Empty -> dot(Color.rgb(0xDD, 0xDD, 0xDD), Color.rgb(0x99, 0x99, 0x99))
        PinDigitState.Active -> dot(Color.WHITE, Color.rgb(0x1B, 0x5E, 0x20))
        // The fill and the ring share one colour, so a typed digit is a solid dot.
        PinDigitState.Filled -> dot(Color.rgb(0x1B, 0x5E, 0x20), Color.rgb(0x1B, 0x5E, 0x20))
    }

    /**
     * Only Initial has no drawable, so it is the only hidden state.
     */
    fun isVisible(state: PinState) = state != PinState.Initial

    /**
     * Sizes are in pixels: a 36 by 36 oval with a 4 px ring.
     */
    private fun dot(fill: Int, ring: Int) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(fill)
        setStroke(4, ring)
        setSize(36, 36)
    }
}
