/*
 * Adapter item for a book's author list. Its diff checks treat any two AuthorItems as the same row
 * and compare their contents by list size and author ids.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class AuthorItem(presenter: BookDetailPresenter) : BaseAuthorAdapter(presenter = presenter) {

    override fun getLayoutId(): Int
        = R.layout.bookdetail_author

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is AuthorItem
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        if (item !is AuthorItem || this.getList().size != item.getList().size) return false
        val oldIds = this.getList().mapNotNull { (it as? AuthorItemViewModel)?.getAuthorId() }
        val newIds = item.getList().mapNotNull { (it as? AuthorItemViewModel)?.getAuthorId() }
        // Order is ignored, so ids [1,2] and [2,1] count as the same contents, while entries that
        // are not AuthorItemViewModel are left out of both id lists.
        return oldIds.containsAll(newIds)
    }

    val isMultipleAuthors: Boolean
        get() = this.getList().size > 1

    fun getFirstAuthorItem(): AuthorItemViewModel? {
        return this.getList().firstOrNull { it is AuthorItemViewModel } as? AuthorItemViewModel
    }
}
