package unnamed

/** A store section of one kind of books (free ones only or all), with or without its header, that may end in a tap-to-retry row. */
open class BookSectionItem(val type: BookCacheType, val freeOnly: Boolean = false, val showHeader: Boolean = false) {
    /**
     * No retry row unless a subclass gives one.
     */
    open fun getTapToRetryItem(): TapToRetryItem? = null
}
