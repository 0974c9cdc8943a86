package unnamed

/** A screen that shows a list (BookListView): whether it is still shown, so late results are dropped. */
interface BaseListView {
    /**
     * BaseFragment's isActive fits this: the fragment is resumed, not hidden, and its parent is
     * not hidden.
     */
    fun isActive(): Boolean
}

/** A list screen that can offer to load again (BookListView). */
interface RetryView

/** What a list screen opens for a tapped book (BookListView.setOnRefreshListener): the detail pages of the list's books. */
typealias RefreshListener = BookDetailData

/** The page's model a list screen binds (BookListView.setOnItemSelectedListener): the search's. */
typealias ItemSelectListener = BookListItemViewModel
