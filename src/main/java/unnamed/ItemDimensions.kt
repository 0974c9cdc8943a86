package unnamed

import android.content.Context
import kotlin.math.max

/** The sizes of a store grid's book cells. */
object ItemDimensions {
    /** A book cell's width, in dp. */
    private const val CELL_WIDTH_DP = 100

    /** A store book cell's size, in pixels: its width and a cover's height. */
    object DEFAULT {
        /**
         * The width is read again on each access, at the current density; at density 2.0 it is 100
         * * 2.0 = 200 px.
         */
        val width: Int get() = (CELL_WIDTH_DP * AppLogger.appContext().resources.displayMetrics.density).toInt()
        /**
         * A 2:3 cover, with integer division: a 200 px width gives 300 px, and 201 gives 301.
         */
        val height: Int get() = width * 3 / 2
    }

    /** The screen's width, in pixels. */
    @JvmStatic
    fun screenWidth(): Int = AppLogger.appContext().resources.displayMetrics.widthPixels

    /** The width a store grid has: the screen's, in pixels. */
    @JvmStatic
    fun availableWidth(): Int = screenWidth()

    /** How many cells, each with its padding (pixels), fit in the width (pixels): one at least. */
    @JvmStatic
    fun calculateColumns(width: Int, padding: Number, context: Context?): Int {
        // A null context falls back to the application context, whose density is the same
        // display's.
        val density = (context ?: AppLogger.appContext()).resources.displayMetrics.density
        // For example, a width of 1080, density 3.0 and padding 12 give 1080 / 312 = 3.46, so 3
        // columns; a width narrower than one cell still gives 1.
        return max(1, (width / (CELL_WIDTH_DP * density + padding.toFloat())).toInt())
    }

    /** A mini banner's size on the store home, in pixels. */
    val itemWidth: Int get() = ResourceUtils.getDimen(com.belroto.meb.R.dimen.store_mini_banner_width)
    /**
     * These are read from resources on every access, so they follow the current configuration.
     */
    val itemHeight: Int get() = ResourceUtils.getDimen(com.belroto.meb.R.dimen.store_mini_banner_height)

    /** A value on the items' scale, never under the floor given. */
    @JvmStatic
    fun scale(value: Double, floor: Double): Double = max(value, floor)
}
