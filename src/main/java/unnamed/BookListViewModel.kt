/*
 * Holds the state of a paged list screen in two lists. The first, items, holds the adapter rows
 * plus a loading or end footer and is published through itemsLiveData. The second, itemList, holds
 * the book rows set by setBooks and is announced by a property change. Three ObservableBooleans
 * pick the loading, error or empty state, and each state method sets all three. Every change
 * builds a new list from a copy of items rather than editing the published one. The Boolean in
 * each published Pair is true for prepend, republish, empty and error, and false for append and
 * footer changes.
 */
package unnamed

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.TapToRetryViewModel
import java.util.ArrayList

/**
 * pageSize is used only to build the end footer.
 */
class BookListViewModel(pageSize: Int) : BaseObservable() {
    /** A list of books found for a code (the scanner's): its rows are the books, with no paging footers. */
    constructor(cacheType: BookCacheType, isModifiable: Boolean) : this(0) {
        // The scanner constructor passes pageSize 0 to the end footer. Without it, cacheType stays
        // DEFAULT and isModifiable stays false.
        this.cacheType = cacheType
        this.isModifiable = isModifiable
    }

    var cacheType = BookCacheType.DEFAULT
        private set
    var isModifiable = false
        private set
    /** The code the books were found for ("" for none). */
    var promoCode = ""
        private set
    /** The book rows (property 1 to an observer). */
    var itemList: List<Any> = emptyList()
        private set

    /**
     * Loading shows from creation until a state or content method turns it off.
     */
    val loadingVisible = ObservableBoolean(true)
    val errorVisible = ObservableBoolean(false)
    val emptyVisible = ObservableBoolean(false)
    /**
     * Each footer is a single instance, and the list methods find it again with remove(), so these
     * same objects must be the ones added to items.
     */
    val loadingFooter = LoadingFooterViewModel()
    val endFooter = EndFooterViewModel(pageSize)
    val tapToRetryViewModel = TapToRetryViewModel(true, "")

    var items : List<IBaseAdapterItemViewModel> = emptyList()
    val itemsLiveData = ObservableField<Pair<Boolean, List<IBaseAdapterItemViewModel>>>()

    /**
     * Keeps the shown rows, adds the new ones after them and puts the footer back last if asked.
     * For example, [a, b, loadingFooter] plus [c] with true gives [a, b, c, loadingFooter].
     */
    fun appendItems(items: List<IBaseAdapterItemViewModel>, loadingFooterVisible : Boolean) {
        // remove loading footer first
        val newItems =
            this.items.toMutableList()
        // remove() drops only the first match, so at most one loading footer is taken out.
        newItems.remove(loadingFooter)
        val shownItems = newItems.toList()
        // add all new items
        val allItems: MutableList<IBaseAdapterItemViewModel> =
            ArrayList()
        allItems.addAll(shownItems)
        allItems.addAll(items)
        // add loading footer
        if (loadingFooterVisible) {
            allItems.add(loadingFooter)
        }
        // replace old list by new list
        this.items = allItems
        itemsLiveData.set(Pair(false, allItems))
        loadingVisible.set(false)
        emptyVisible.set(false)
        errorVisible.set(false)
    }

    fun prependItems(items: List<IBaseAdapterItemViewModel>) {
        val allItem: MutableList<IBaseAdapterItemViewModel> =
            this.items.toMutableList()
        // Rows already shown that are NotificationItemViewModels are marked read before the new
        // rows go in front. For example, [x] with [p, q] prepended gives [p, q, x].
        for (i in allItem) {
            if (i is NotificationItemViewModel) {
                i.markAsRead()
            }
        }

        val newItems: MutableList<IBaseAdapterItemViewModel> =
            ArrayList()
        newItems.addAll(items)
        newItems.addAll(allItem)
        this.items = newItems
        loadingVisible.set(false)
        emptyVisible.set(false)
        errorVisible.set(false)
        itemsLiveData.set(Pair(true, this.items))
    }

    fun setBooks(books: List<Book3>, hasMore: Boolean, promoCode: String) {
        this.promoCode = promoCode
        // more pages are the presenter's to load (hasMore): the rows are the books found so far
        itemList = toStoreBookItems(books).orEmpty()
        notifyPropertyChanged(1)
        showContent()
    }

    fun showContent() {
        loadingVisible.set(false)
        errorVisible.set(false)
        // Emptiness is judged on itemList, the book rows, not on items.
        emptyVisible.set(itemList.isEmpty())
    }

    fun republish() {
        // Publishes the current items again unchanged, with the true flag.
        itemsLiveData.set(Pair(true, items))
    }

    fun showLoadingFooter()
    {
        val allItems = items.toMutableList()
        // Swaps an end footer for a loading footer at the end. Unlike showEndFooter, it does not
        // remove an existing loading footer first.
        allItems.remove(endFooter)
        allItems.add(loadingFooter)
        items = allItems
        itemsLiveData.set(Pair(false, allItems))
    }

    fun showLoading(){
        loadingVisible.set(true)
        errorVisible.set(false)
        emptyVisible.set(false)
    }

    fun containsPlaceholder(): Boolean {
        var index = -1
        // Stops at the first NotificationItemViewModel, so the result is true when any row is one
        // and false for an empty list.
        for((key, item) in items.withIndex()) {
            if(item is NotificationItemViewModel) {
                index = key
                break
            }
        }

        return if(index == -1) false else true
    }

    fun isLoadingFooterShown(): Boolean {
        if (items.isEmpty()) {
            return false
        }
        // Only the last row is checked, and by type, so a footer further up does not count.
        return items.last() is LoadingFooterViewModel
    }

    fun isEndFooterShown(): Boolean {
        if (items.isEmpty()) {
            return false
        }
        return items.last() is EndFooterViewModel
    }

    fun showEmptyState() {
        loadingVisible.set(false)
        errorVisible.set(false)
        emptyVisible.set(true)
        // Clears the rows as well as the flags, so a later appendItems starts from an empty list.
        items = emptyList()
        itemsLiveData.set(Pair(true, items))
    }

    fun showEndFooter() {
        loadingVisible.set(false)
        errorVisible.set(false)
        emptyVisible.set(false)
        val allItems = items.toMutableList()
        // remove loading footer
        allItems.remove(loadingFooter)
        // add end footer
        // also remove old end footer before add new to avoid dupplicated
        allItems.remove(endFooter)
        // Removing both footers before adding leaves a single end footer at the end, even after
        // repeated calls.
        allItems.add(endFooter)
        // replace old list by new list
        items = allItems
        itemsLiveData.set(Pair(false, allItems))
    }

    fun showErrorState() {
        loadingVisible.set(false)
        errorVisible.set(true)
        emptyVisible.set(false)
        // Like showEmptyState, this drops all rows and publishes the empty list with the true
        // flag.
        items = emptyList()
        itemsLiveData.set(Pair(true, items))
    }
}
