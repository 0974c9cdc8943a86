/*
 * ViewRenderer whose render method throws NullPointerException on every call, whatever arguments
 * it receives.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup

class UnsupportedRenderer : ViewRenderer {
    fun render(context: Context, parent: ViewGroup, type: Int, bitmap: Bitmap, scale: Float, overlay: Bitmap?, text: String?) {
        throw NullPointerException()
    }
}
