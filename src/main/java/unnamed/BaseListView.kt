package unnamed

/** A screen that shows a list (BookListView): whether it is still shown, so late results are dropped. */
interface BaseListView {
    fun isActive(): Boolean
}

/** A list screen that can offer to load again (BookListView). */
interface RetryView

/** Hears a list screen's pull to refresh (BookListView.setOnRefreshListener). */
interface RefreshListener

/** Hears the choice of a list's item (BookListView.setOnItemSelectedListener). */
interface ItemSelectListener
