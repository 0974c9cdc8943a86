package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The screen: system bars and cut-outs, brightness, and resources read without a context. */
object ScreenUtil {
    /** The app draws under the system bars from Android 15 on. */
    @JvmStatic
    fun isEdgeToEdge(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    /** Pads the view by the system bars' insets. */
    @JvmStatic
    fun applyEdgeToEdge(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is not applied. Returning the insets unconsumed lets child views see
            // them too.
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            insets
        }
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the platform defines no such dimension.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The insets of the system bars (and, with cutout, the display cut-out) around the window's content. */
    @JvmStatic
    fun getSafeAreaInsets(activity: Activity, cutout: Boolean): Rect {
        // An empty Rect while the decor view has no insets yet, as before it is attached.
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return Rect()
        val types = WindowInsetsCompat.Type.systemBars() or (if (cutout) WindowInsetsCompat.Type.displayCutout() else 0)
        val safe = insets.getInsets(types)
        return Rect(safe.left, safe.top, safe.right, safe.bottom)
    }

    /** Brightness 0 to 100; below 0 the system's own. */
    @JvmStatic
    fun setBrightness(window: Window, level: Int) {
        // 40 gives 0.4, and 250 is capped at 1.0. -1f hands brightness back to the system.
        // Dividing by 100f keeps the fraction.
        window.attributes = window.attributes.apply { screenBrightness = if (level < 0) -1f else level.coerceAtMost(100) / 100f }
    }

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppLogger.appContext(), resId)

    @JvmStatic
    fun getDimension(resId: Int): Float = AppLogger.appContext().resources.getDimension(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppLogger.appContext(), resId)
}
