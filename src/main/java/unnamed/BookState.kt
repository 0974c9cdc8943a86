/*
 * A book's load status: either a loaded Book, or one of two states with no data.
 */
package unnamed

sealed class BookState {
    class Available(val book: Book) : BookState()
    object Unavailable : BookState()
    object Loading : BookState()
}
