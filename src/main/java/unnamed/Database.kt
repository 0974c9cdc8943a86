package unnamed

/** The user database's shelf collections, as the collection classes find and keep them. */
object Database {
    fun findCollection(id: Int): Collection2? = ShelfCollections.getCollection(id)

    fun save(collection: Collection2) = ShelfCollections.save(collection)
}

/** Posted when a collection's books changed. */
class BooksUpdatedEvent
