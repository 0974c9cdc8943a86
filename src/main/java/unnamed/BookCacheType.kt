package unnamed

/** Where a list's books come from: the store's lists (by kind) or this device (LOCAL, as the scanner's). */
enum class BookCacheType {
    /**
     * Only LOCAL names this device. The other kinds are lists of the store.
     */
    DEFAULT, LOCAL, RELATED, SERIES, PACKAGE, MAGAZINE;

    /** The kind itself, as the detail page's rows name it. */
    val value: BookCacheType get() = this
}
