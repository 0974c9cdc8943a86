/*
 * List row for a picked comment with a star rating, built on BaseCommentItem from the comment text
 * and a fixed 0. The rating drawable is computed once and added on top of the inherited binding,
 * and the layout is chosen by whether the device is a phone. The selection, value and typeface
 * hooks do nothing, and both diff checks always return false.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * Picked Comment Item's Model
 */
class PickedCommentItem(comment_key: String, index: Int = 0, label: String, checked: Boolean = false, commentText: String, val rating: Int)
    : BaseCommentItem(commentText, 0) {

    val ratingIcon = UIUtils.getRatingBarImageDrawable(rating.toDouble())
    val checked = ObservableBoolean(checked)

    override fun bind(view: View) {
        super.bind(view)
        // A layout without ratingImage is skipped by the null-safe call.
        view.findViewById<ImageView>(R.id.ratingImage)?.setImageDrawable(ratingIcon)
    }

    override fun getLayoutId(): Int {
        return when(UIUtils.isPhone(AppLogger.getContext())){
            true -> R.layout.picked_comment
            else -> R.layout.picked_comment_tablet
        }
    }

    override fun select(selectedIndex: Int) {
    }

    override fun updateValue(value: Double, x: Boolean) {
    }

    override fun updateValueText(valueStr: String) {
    }

    override fun getTypeface(bold: Boolean, addUnderLine: Boolean): Typeface? {
        return null
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return false
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return false
    }
}
