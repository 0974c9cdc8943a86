package unnamed

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import java.lang.ref.WeakReference

/** A zoom tile of a page: its bitmap, the zoomed page's size and the tile's area in it. */
class ZoomAreaViewModel(var bitmapRef: WeakReference<Bitmap>?, val size: Point, val area: Rect)
