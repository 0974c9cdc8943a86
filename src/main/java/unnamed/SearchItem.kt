package unnamed

/**
 * An entry of the store's search filters (a category and its sub categories, as children): its id and name,
 * whether it is picked, and what it searches in (its category, with its sub categories or not, a book, related
 * categories).
 */
data class SearchItem(
    val id: Int,
    val name: String,
    val isSelected: Boolean,
    val categoryId: Int,
    val includeSub: String,
    val bookId: Int,
    val relatedCategoryIds: List<Int>,
    val children: List<SearchItem> = emptyList()
)
