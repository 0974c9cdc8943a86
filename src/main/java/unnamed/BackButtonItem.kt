/*
 * A list row that shows a back button and uses its own layout. When the list compares items, any
 * two back-button rows count as the same item.
 */
package unnamed

import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class BackButtonItem: BookListItem {
    /**
     * The label text is looked up once, when the item is built, and is not refreshed afterwards.
     */
    val backLabel = ObservableField(LocalizationHelper.getLocalizedStringFromKey(R.string.myshelf_item_back_button_label))

    override fun getLayoutId(): Int {
        return R.layout.recycler_view_item_my_cloud_back_list
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        // Identity is decided by type alone, so any two back-button rows match here.
        return item is BackButtonItem
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        if (item !is BackButtonItem) {
            return false
        }

        // Contents are compared by the itemId inherited from BookListItem, so back-button rows
        // with different ids are redrawn.
        return item.itemId == this.itemId;
    }

    constructor(bookId: Int,
                title: String,
                author: String,
                publisher: String) : super(bookId, title, author, publisher)
}
