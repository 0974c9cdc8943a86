/*
 * Lists the states a shelf screen can be in: six singletons without data, and ShelfUiStateBooks,
 * which carries the book list, whether its items are selectable, and an optional title.
 */
package unnamed

sealed class ShelfUiState {
    object ShelfUiStateEmpty : ShelfUiState()

    object ShelfUiStateRefreshing : ShelfUiState()

    object ShelfUiStateError : ShelfUiState()

    object ShelfUiStateLoaded : ShelfUiState()

    object ShelfUiStateOffline : ShelfUiState()

    object ShelfUiStateIdle : ShelfUiState()

    class ShelfUiStateBooks(
        val bookList: List<Book>,
        val selectable: Boolean,
        val title: String?
    ) : ShelfUiState()
}

/** Hears the state a shelf's dialog (AddToCartDialogPresenter) ends in. */
interface ShelfUiStateListener {
    fun onStateChanged(state: ShelfUiState)
}
