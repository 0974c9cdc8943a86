package unnamed

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A row of the cloud book list; itemId is its place in the list. */
abstract class BookListItem(val itemId: Int, val title: String, val author: String, val publisher: String) :
    IBaseAdapterItemWithDiffCallback {
    /**
     * Each row kind gives its own layout, so one list can mix layouts.
     */
    abstract override fun getLayoutId(): Int
}
