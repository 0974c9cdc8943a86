/*
 * A book row variant whose tap-to-retry item is built with the book type and this item's
 * spanCount.
 */
package unnamed

class SeriesSpanAdapterItem(
        bookType: BookCacheType,
        isGridLayout: Boolean = false,
        isSelected: Boolean = false,
        val spanCount: Int,
        isTapToRetryEnabled: Boolean = false
) : BookAdapterItem(bookType, isGridLayout, isSelected, isTapToRetryEnabled) {
    override val tapToRetryItem = TapToRetryAdapterItem(bookType, spanCount)
}
