package unnamed

import android.graphics.Bitmap
import android.graphics.Color

/** Finds a rendered page's blank margins (left and top, as fractions of its size) for the reader's auto crop. */
class AutoCropPresenter {
    private var cropLeft = 0f
    private var cropTop = 0f

    fun detectCrop(bitmap: Bitmap, config: Bitmap.Config) {
        val width = bitmap.width
        val height = bitmap.height
        val row = IntArray(width)
        var top = 0
        while (top < height) {
            bitmap.getPixels(row, 0, width, 0, top, width, 1)
            // Stops at the first row holding a pixel that is not blank, so top is the count of
            // blank rows above it.
            if (row.any { !isBlank(it) }) break
            top++
        }
        val column = IntArray(height)
        var left = 0
        while (left < width) {
            // Reads column left, one pixel per row.
            bitmap.getPixels(column, 0, 1, left, 0, 1, height)
            if (column.any { !isBlank(it) }) break
            left++
        }
        // A wholly blank page leaves left equal to width and gives 0, so there is no crop. For
        // example, 30 blank columns of 600 give 0.05.
        cropLeft = if (width > 0 && left < width) left / width.toFloat() else 0f
        cropTop = if (height > 0 && top < height) top / height.toFloat() else 0f
    }

    /**
     * A pixel is blank when it is transparent, or near white with every channel above 240.
     */
    private fun isBlank(pixel: Int) =
        Color.alpha(pixel) == 0 || (Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240)

    fun getCropLeft(): Float = cropLeft

    fun getCropTop(): Float = cropTop

    /** The margin to crop on each side: the left one, or the top one when cropping vertically. */
    fun getCropMargin(vertical: Boolean): Float = if (vertical) cropTop else cropLeft
}
