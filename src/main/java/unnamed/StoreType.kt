package unnamed

import com.belroto.meb.R

/**
 * A page of the Store tab's pager: the store's home, or its buffet (the subscription store). Each starts with
 * its shelves (storeItemInitialDataList).
 */
enum class StoreType(val value: Int, val titleRes: Int, val needShortcutCache: Boolean = true) {
    /**
     * needShortcutCache defaults to true, so only HOME asks for the shortcut cache.
     */
    HOME(0, R.string.store_tab_label),
    BUFFET(1, R.string.store_buffet_tab_label, false),
    /**
     * UNKNOWN uses HOME's title but starts with no shelves. The shelf list is a getter, built anew
     * and reading its strings on each access.
     */
    UNKNOWN(-1, R.string.store_tab_label, false);

    /** The shelves the page starts with: the catalogue's newest, its books on promotion and its free ones (the buffet: its books). */
    val storeItemInitialDataList: List<StoreItemInitialData>
        get() = if (this == HOME) listOf(
            StoreItemInitialData(StoreItemType.BOOK, ConditionType.NEW, StoreEntryType.New, StoreItemHeader(StringResources.getString(R.string.store_new_title))),
            StoreItemInitialData(
                StoreItemType.PROMOTION_BOOK, ConditionType.PROMOTION, StoreEntryType.Promotion,
                StoreItemHeader(StringResources.getString(R.string.store_promotion_title), SeeAllPageType.RECOMMEND)
            ),
            StoreItemInitialData(StoreItemType.BOOK, ConditionType.FREE, StoreEntryType.Free, StoreItemHeader(StringResources.getString(R.string.store_free_title)))
        ) else if (this == BUFFET) listOf(
            // the buffet's books, newest first: the list of the bundle type the page shows (BuffetPresenterImpl)
            StoreItemInitialData(
                StoreItemType.BOOK, ConditionType.NEW, StoreEntryType.New, StoreItemHeader(StringResources.getString(R.string.store_buffet_tab_label)),
                pageCache = PageCache.BUNDLE_TYPE
            )
        ) else emptyList()

    companion object {
        // Any value with no entry gives UNKNOWN. For example, 2 gives UNKNOWN, as does -1 itself.
        fun fromValue(value: Int) = values().find { it.value == value } ?: UNKNOWN

        // This is the same lookup as fromValue.
        fun fromData(value: Int) = fromValue(value)
    }
}
