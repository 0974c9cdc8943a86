/*
 * Replaces the books of the collection with the given id, saves it and posts BooksUpdatedEvent; an
 * unknown id changes nothing.
 */
package unnamed

class BookListUpdater (
    val userManager: UserManager,
    val db: Database
) {


    fun updateBooks(id: Int, books: List<Book3>) {

        val collection = Database.findCollection(id)

        if (collection != null) {
            collection.setBooks(books)
            Database.save(collection)

            EventBus.post(BooksUpdatedEvent())
        }
    }
}
