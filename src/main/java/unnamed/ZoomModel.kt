package unnamed

import androidx.databinding.ObservableFloat

/** The zoom dialog's scale, stepped in and out by a quarter between 1 and 5. */
class ZoomModel {
    val scale = ObservableFloat(1f)

    /**
     * The clamped result is stored back, so 4.9 steps to 5, not 5.15.
     */
    fun getZoomInScale(): Float = (scale.get() + 0.25f).coerceAtMost(5f).also { scale.set(it) }

    fun getZoomOutScale(): Float = (scale.get() - 0.25f).coerceAtLeast(1f).also { scale.set(it) }
}
