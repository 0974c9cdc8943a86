package com.belroto.meb.dialog.popupdialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

/** A dialog that pops up under a view of the screen. */
open class PopupDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /** Shows the dialog below anchor, moved by the offsets. */
    fun show(anchor: View, xOffset: Int, yOffset: Int) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // With no window, the dialog shows at its default place.
        window?.let { w ->
            w.attributes = w.attributes.apply {
                // TOP|START makes x and y offsets from the screen's top-left corner.
                gravity = Gravity.TOP or Gravity.START
                x = location[0] + xOffset
                // The dialog sits below the anchor: an anchor at top 300 with height 48 and
                // yOffset 8 puts it at y 356.
                y = location[1] + anchor.height + yOffset
            }
        }
        show()
    }
}
