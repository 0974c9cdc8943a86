/*
 * Carries a store entry type and an optional page name, which is null by default.
 */
package unnamed

data class CategoryPageInitialData(
    val pageName: String? = null,
    val type: StoreEntryType
)
