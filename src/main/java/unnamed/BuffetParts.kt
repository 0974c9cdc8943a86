package unnamed

import android.view.View
import androidx.databinding.BaseObservable
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment
import com.belroto.meb.store.mainstore.buffet.IBuffetPresenter
import com.belroto.meb.store.mainstore.presenter.INewStoreTabPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.setSpanSizeLookup
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// The buffet page's parts (BuffetTabFragment, the Store tab's page of the buffet: the book subscription's store).

/** A book of the buffet: a store book. */
typealias BuffetBook = Book

/** A row a store page starts with, as the buffet names it. */
typealias StoreItemModel = StoreItemInitialData

/** The gift code dialog's data, as the buffet page names it. */
typealias GiftCodeHandler = GiftCodeViewModel

/** A buffet store (a bundle type) the page can show: its type and name. */
data class StoreBundle(val type: Int, val name: String)

/** What the buffet page shows for its presenter (BuffetPresenterImpl). */
interface BuffetView : NewStoreTabView {
    /** The banner: whether the user's bundle is on, until when, how many books the buffet has, its name, and whether it ran out. */
    fun updateExpireLabel(visibility: Boolean, expireDateLable: String, backgroundColor: Int, currentName: String, updateRequiresRefresh: Boolean)
    fun openCachedPage(cacheValue: CacheValue, pageCache: PageCache, pageName: String, tagId: String?)
    fun setLoadingState(isLoading: Boolean)
    fun showGiftCodeDialog()
    fun selectBookType(bookType: BookCacheType)
    fun showBooks(books: List<BuffetBook>, autoSelect: Boolean, bookType: BookCacheType)
    fun stopRefreshing()
    fun showStorePicker(bundles: List<StoreBundle>, view: View)
    fun refreshShortcut(event: ShortcutRefreshEvent)
}

/** A store page's state that outlives its view: its list's state, its presenter and the buffet's rows. */
class FragmentViewModelHolder : ViewModel() {
    /**
     * Kept in a ViewModel so these outlive the page's view, for example across a configuration
     * change.
     */
    var recyclerModel: BaseRecyclerViewFragmentViewModel? = null
    var tabPresenter: INewStoreTabPresenter? = null
    var buffetViewModel: BuffetViewModel? = null
}

/** The shelf's sync ended (status: which list). */
class MyBookSyncEvent(val isSuccess: Boolean, val status: SyncState.Type)

object SyncState {
    enum class Type { MY_BOOK, MY_CLOUD }
}

/** A buffet page is to load again (UNKNOWN: every one). */
class BuffetRefreshEvent(val storeType: StoreType)

/** A store page's shortcuts changed. */
class ShortcutRefreshEvent(val storeType: StoreType)

/**
 * The buffet page's rows: its header (prependHeader), then the buffet's books as cells, or a line saying it
 * loads or has none.
 */
open class BuffetViewModel(
    private val presenter: IBuffetPresenter,
    private val storeItemInitialDataModel: List<StoreItemModel>,
    private val useGridLayout: Boolean
) : BaseObservable() {
    /**
     * Rebuilt in place by notifyData. A subclass's prependHeader adds its rows here.
     */
    protected val item = ArrayList<IBaseAdapterItemWithDiffCallback>()
    private val books = ArrayList<StoreBookCellViewModel>()
    private val message = NewStoreTotalTabFragment.MessageRow()
    private var isLoading = false
    private var bookType = BookCacheType.DEFAULT

    /**
     * A fresh copy on each notifyData, so observers never see item change under them.
     */
    var itemList: List<IBaseAdapterItemWithDiffCallback> = emptyList()
        private set

    /**
     * Called right after item is cleared and before the message and books, so header rows always
     * come first.
     */
    open fun prependHeader() = Unit

    fun initItem() = notifyData()

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        notifyData()
    }

    /**
     * Only records the type and asks the presenter. The rows change when showBooks is called back.
     */
    fun fetchBooks(bookType: BookCacheType) {
        this.bookType = bookType
        presenter.loadBooks(bookType)
    }

    fun showBooks(bookList: List<Book3>, updateCache: Boolean, clearBooks: Boolean, bookType: BookCacheType) {
        this.bookType = bookType
        // With clearBooks or updateCache the list is replaced. Otherwise the new books go after
        // the ones shown.
        if (clearBooks || updateCache) books.clear()
        // Each cell gets its own observable quota counters, starting from the book's values.
        books += bookList.map { book ->
            StoreBookCellViewModel(book, false, false, false, androidx.databinding.ObservableInt(book.quotaMaxOrderSuccess),
                androidx.databinding.ObservableInt(book.quotaUsedOrderSuccess), StoreType.BUFFET.name).also {
                it.setType(bookType)
                // the page's shelf, which a tapped cell opens its book through
                it.storeEntryType = storeItemInitialDataModel.firstOrNull()?.storeEntryType ?: StoreEntryType.New
            }
        }
        // Any arrival ends loading, even with an empty list. An empty list with no earlier books
        // then shows the empty line.
        isLoading = false
        notifyData()
    }

    /** The shelf changed: the cells show again which books are on it. */
    fun syncMyBook() {
        books.forEach { it.refreshPrice() }
        notifyData()
    }

    fun reload() {
        books.clear()
        // Cleared first, so only the loading line shows until showBooks arrives.
        setLoading(true)
    }

    fun notifyData() {
        item.clear()
        prependHeader()
        // Loading wins over empty, and its line shows even above books already listed. For
        // example, 2 books and not loading gives: header rows, then 2 cells, with no message.
        message.text = when {
            isLoading -> StringResources.getString(R.string.store_loading)
            books.isEmpty() -> StringResources.getString(R.string.store_buffet_empty)
            else -> null
        }
        if (message.text != null) item += message
        item += books
        itemList = item.toList()
        // Marks every property changed, so bound views read itemList again.
        notifyChange()
    }
}

/** The buffet page's list: its books three a row, its header and lines across. */
class BuffetAdapter(presenter: Any?) : BindableRecyclerViewAdapter(presenter) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Book cells take 1 of 3 spans, three to a row. Every other row, such as the header or
        // message, spans all 3.
        recyclerView.setSpanSizeLookup { layoutId -> if (layoutId == R.layout.new_store_book_cell_adapter_item) 1 else 3 }
    }
}
