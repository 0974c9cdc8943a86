/*
 * Bundles search settings; only typeFilter is required, and every other part defaults to null.
 */
package unnamed

class SearchFilter(
    val typeFilter: ModelBaseAlt,
    val sorting: SortOption2? = null,
    val pricing: AbstractBase? = null,
    val displayMode: DisplayOption? = null,
    val items: List<SearchItem>? = null,
    val paging: BookType? = null
)
