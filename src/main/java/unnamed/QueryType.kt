package unnamed

/** What a store book list is of: its cache value is then that id. */
enum class QueryType(val data: String) {
    /**
     * data is the string this type goes by, not the id itself.
     */
    PUBLISHER_ID("publisher_id"),
    CATEGORY_ID("category_id")
}
