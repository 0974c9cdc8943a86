package unnamed

/** The order of a store book list. */
enum class SortType(val data: String) {
    /**
     * data is the string used for this order, so renaming the constant leaves data unchanged.
     */
    TOP_PAID("top_paid")
}
