package unnamed

/** Which of the store's cached book lists a shelf reads ("page_cache"): the whole store, a category, a category group, ... */
enum class PageCache(val data: String) {
    ALL("all"),
    CATEGORY_ID("category_id"),
    CATEGORY_GROUP_ID("category_group_id"),
    CATEGORY_GROUP("category_group"),
    PROMOTION("promotion"),
    NEW_ENTRY("new_entry"),
    CARTOON("cartoon"),
    FICTION("fiction"),
    ETC("etc"),
    SERIESID("series_id"),
    PUBLISHER_ID("publisher_id"),
    /** A buffet store's books (its bundle type as the cache value). */
    BUNDLE_TYPE("bundle_type");

    companion object {
        /** An unknown page cache reads the whole store. */
        @JvmStatic
        fun parse(data: String?): PageCache = values().find { it.data == data } ?: ALL
    }
}
