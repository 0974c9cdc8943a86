/*
 * Shows the items as a single-choice dialog in the theme's dialog style and reports the tapped
 * item to the listener; calling setSelected before show decides which row is checked.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.view.View

/** A choice among items, shown as a list by the button that opens it; the chosen one is marked. */
class SelectorPopup<T>(private val activity: Activity, private val theme: BaseTheme, private val items: Array<T>) {
    /**
     * -1 checks no row; setSelected also yields -1 for an item that is not in the array.
     */
    private var selected = -1
    private var listener: OnItemSelectedListener<T>? = null

    fun interface OnItemSelectedListener<T> {
        fun onItemSelected(index: Int, item: T)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        this.listener = listener
    }

    fun setSelected(item: T) {
        selected = items.indexOf(item)
    }

    fun show(anchor: View, x: Int, y: Int) {
        AlertDialog.Builder(activity, theme.dialogThemeResId)
            .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), selected) { dialog, which ->
                selected = which
                // The dialog is closed, and selected already holds the choice, before the listener
                // runs.
                dialog.dismiss()
                listener?.onItemSelected(which, items[which])
            }
            .show()
    }

    companion object {
        @JvmStatic
        fun <T> create(activity: Activity, theme: BaseTheme, items: Array<T>): SelectorPopup<T> = SelectorPopup(activity, theme, items)
    }
}
