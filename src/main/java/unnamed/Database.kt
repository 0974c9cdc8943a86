package unnamed

/** The user database's shelf collections, as the collection classes find and keep them. */
object Database {
    fun findCollection(id: Int): Collection2? = ShelfCollections.getCollection(id)

    fun save(collection: Collection2) = ShelfCollections.save(collection)

    /** The same two under the names CollectionStore calls. */
    fun findBook(id: Int) = findCollection(id)

    fun updateBook(collection: Collection2) = save(collection)

    /** The key a user's collection is known by in a sync ("0": the user's whole list). */
    fun collectionKey(collectionId: String, userId: String): String = java.util.UUID.nameUUIDFromBytes("$userId/$collectionId".toByteArray()).toString()
}

/** Posted when a collection's books changed. */
class BooksUpdatedEvent
