/*
 * Defines what a book list view must support: edit mode, swipe and decoration hooks, a header,
 * paging and loading queries, item listeners, and binding a ListState together with a zoom flag
 * and a keyword.
 */
package unnamed

interface BookListView {

    fun isScrolling(): Boolean

    fun setEditMode(isEditMode: Boolean)

    fun setItemDecoration(itemDecorator: ItemDecorator)

    fun setSwipeCallback(swipeCallback: SwipeCallback)

    fun hasNextPage(): Boolean

    fun setHeader(headerView: HeaderView)

    fun bind(state: ListState, defaultZoom: Boolean, keyword: String)

    fun setBooks(books: List<Book>)

    val itemCount: Int

    fun isLoading(): Boolean

    var viewHolderFactory: AdapterNotifier?

    fun setListener(listener: ItemListener)

    val state: ListState?

    fun getItemViewType(position: Int): Int
}
