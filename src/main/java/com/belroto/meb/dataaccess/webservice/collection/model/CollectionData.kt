package com.belroto.meb.dataaccess.webservice.collection.model

/**
 * A collection as the web service keeps it: its id there, name, books, whether it was deleted
 * (is_deleted 1) and when it was last edited.
 */
class CollectionData(
    val collection_id: Int,
    val collection_name: String?,
    private val is_deleted: Int?,
    val books: List<Int>?,
    val edit_date: String?
) {
    /** The collection was deleted on the server. */
    @get:JvmName("isDeletedFlag")
    val isDeleted: Boolean?
        get() = is_deleted?.let { it == 1 }

    /**
     * This returns the same value as isDeleted. The getter's JvmName keeps the two from clashing
     * on the JVM.
     */
    fun isDeleted(): Boolean? = isDeleted

    /**
     * Null books count as 0.
     */
    val bookCount: Int
        get() = books.orEmpty().size
}
