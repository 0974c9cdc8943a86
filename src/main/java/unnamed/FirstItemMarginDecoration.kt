/*
 * Gives only the first RecyclerView item a left offset equal to the store item left margin; other
 * positions leave outRect as it is.
 */
package unnamed

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R

class FirstItemMarginDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        if (itemPosition == 0) {
            outRect.left = ResourceUtils.getDimension(R.dimen.store_item_margin_left).toInt()
        }
    }
}
