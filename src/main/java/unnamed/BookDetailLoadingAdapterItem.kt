/*
 * A loading placeholder row for a diffing list: every BookDetailLoadingAdapterItem counts as the
 * same item with the same content, so a diff never rebinds it.
 */
package unnamed

import androidx.annotation.LayoutRes
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.BaseLoadingAdapterItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class BookDetailLoadingAdapterItem : BaseLoadingAdapterItem() {

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is BookDetailLoadingAdapterItem
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return true
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.bookdetail_loading
    }

}
