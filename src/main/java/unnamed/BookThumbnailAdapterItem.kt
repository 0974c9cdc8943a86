package unnamed

import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.IBookDetailPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A book as the store's lists name it (a series' or a package's book). */
typealias UserBook = Book

/**
 * A book's cover in a row of books of the detail page (its package, series, related books, previous issues),
 * with the row's books: a tap opens them in the detail pager at this one.
 */
class BookThumbnailAdapterItem(private val bId: Int, private val path: String, private val ubList: List<UserBook>) :
    IBaseAdapterItemWithDiffCallback, BindableItem {
    fun getBookId() = bId

    fun getBooks() = ubList

    override fun getLayoutId() = R.layout.book_thumbnail_adapter_item

    /**
     * With no presenter, a tap does nothing, because the cast below gives null.
     */
    override fun bind(view: View) = bind(view, null)

    override fun bind(view: View, presenter: Any?) {
        // The title gets the same listener, so a tap on it opens the books just as a tap on the
        // cover does.
        val open = View.OnClickListener { (presenter as? IBookDetailPresenter)?.onClickBookThumbnail(this) }
        view.setOnClickListener(open)
        view.findViewById<TextView>(R.id.thumbnailTitle)?.apply {
            // Blank when this book's id is not in the row's books.
            text = ubList.firstOrNull { it.bookId == bId }?.bookName
            setOnClickListener(open)
        }
    }

    /**
     * The same row when the book id matches.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookThumbnailAdapterItem && item.bId == bId

    /**
     * Only the cover path is compared, so a changed title alone does not redraw the row.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookThumbnailAdapterItem && item.path == path
}
