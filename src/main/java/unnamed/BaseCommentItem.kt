/*
 * Fills the commentText view of the item's layout with its comment text, read as HTML. Subclasses
 * supply the layout id, the selection and value updates, and the typeface.
 */
package unnamed

import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A comment row of a list: its text in the layout the item names. */
abstract class BaseCommentItem(val commentText: String, val selectedIndex: Int) : BindableItem, IBaseAdapterItemViewModel, IBaseAdapterItemWithDiffCallback {
    abstract override fun getLayoutId(): Int
    abstract fun select(selectedIndex: Int)
    abstract fun updateValue(value: Double, x: Boolean)
    abstract fun updateValueText(valueStr: String)
    abstract fun getTypeface(bold: Boolean, addUnderLine: Boolean): Typeface?

    override fun bind(view: View) {
        // The text is parsed in compact HTML mode and trimmed of any whitespace around it; when
        // the layout has no commentText view, findViewById gives null and nothing is set.
        view.findViewById<TextView>(R.id.commentText)?.text = Html.fromHtml(commentText, Html.FROM_HTML_MODE_COMPACT).trim()
    }
}
