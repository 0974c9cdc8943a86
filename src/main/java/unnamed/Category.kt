package unnamed

/** A category of books as CategoryListViewGroup shows it: its id, name and books, of which itemCount show. */
class Category(val id: Int, val name: String?, val items: List<Any?>) {
    /**
     * Not derived from items: it stays 0 until set, even when items is not empty.
     */
    var itemCount: Int = 0
}
