package unnamed

/**
 * The store's main category groups by their ids on the web service. 0 is every category; the
 * repository names no other id, so the rest are placeholders until the service's ids are known.
 */
object CategoryCatalog {
    /**
     * Not a data class, so two Category objects with the same id are not equal and hash apart.
     */
    class Category(val id: Int) {
        companion object {
            /** The category of a web-service id (ModelFactoryKt's create). */
            fun fromValue(value: Int) = Category(value)
        }
    }

    /**
     * Only 0 has a known meaning; 1 to 4 stand as placeholders, as the object's note says.
     */
    fun mainCategory() = Category(0)

    fun bookCategory() = Category(1)

    fun magazineCategory() = Category(2)

    fun comicCategory() = Category(3)

    fun novelCategory() = Category(4)
}

/** A book's category under the name ModelFactoryKt gives it. */
typealias BookCategory = CategoryCatalog.Category
