package unnamed

import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * The top row of a book's page: its cover, title, author, price and its buy button, which reads
 * "Read" once the book is on the user's shelf. Filled when the page's book arrives (setBookDetail).
 */
open class BookDetailCoverItem(
    private val initialData: BookDetailFragmentData,
    private val presenter: BookDetailPresenterImpl
) : IBaseAdapterItemWithDiffCallback, BindableItem {
    private var detail: BookDetail? = null
    private var shelf: ShelfState? = null
    /**
     * This is kept apart from shelf, so the button text and the diff use ownership as of the last
     * two-argument setBookDetail.
     */
    private var owned = false

    open fun setBookDetail(bookDetail: BookDetail, shelfState: ShelfState) {
        detail = bookDetail
        shelf = shelfState
        owned = shelfState.isOwned()
    }

    /** Fills the row from the book's detail alone (the tablet's cover, which shows the book's info beside it). */
    open fun setBookDetail(bookDetail: BookDetail) {
        // shelf and owned are left as they were. Without an earlier shelf state, the button reads
        // buy and does nothing when tapped.
        detail = bookDetail
    }

    fun getPresenter() = presenter

    override fun bind(view: View) {
        // Nothing is drawn until a detail arrives.
        val book = detail ?: return
        view.findViewById<TextView>(R.id.bookTitle)?.text = book.bookName
        view.findViewById<TextView>(R.id.bookAuthor)?.text = book.authorName
        view.findViewById<TextView>(R.id.bookPrice)?.text = view.context.getString(R.string.book_detail_price_text, StringResources.formatPrice(book.priceBaht, 0))
        view.findViewById<TextView>(R.id.buyButton)?.apply {
            setText(if (owned) R.string.open_book_text else R.string.buy_book_text)
            setOnClickListener {
                // Taps before a shelf state arrives are ignored.
                val shelfState = shelf ?: return@setOnClickListener
                val shelfBook = shelfState.getBook()
                // An owned book whose shelf record is missing falls back to the buy flow.
                if (owned && shelfBook != null) presenter.onClickOpen(shelfBook, true, shelfState, null) else presenter.onClickBuyButton()
            }
        }
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is BookDetailCoverItem && item.initialData.arguments.bookId == initialData.arguments.bookId

    /**
     * The detail is compared by identity, so a reloaded detail redraws the row even when nothing
     * in it changed.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is BookDetailCoverItem && item.detail === detail && item.owned == owned
}
