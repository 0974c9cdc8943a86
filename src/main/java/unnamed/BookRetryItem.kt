/*
 * A book section item that also carries one tap-to-retry item, built once from the same cache type
 * and retry limit.
 */
package unnamed

class BookRetryItem(
        bookType: BookCacheType,
        freeOnly: Boolean = false,
        showHeader: Boolean = false,
        private val maxRetries: Int

) : BookSectionItem(
        type = bookType,
        freeOnly = freeOnly,
        showHeader = showHeader
) {

    private val tapToRetryItem = TapToRetryItem(bookType, maxRetries)

    override fun getTapToRetryItem() = tapToRetryItem
}
