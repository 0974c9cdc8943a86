package unnamed

/**
 * Adds to, clears and autocompletes from a user's search history, reporting each outcome through
 * callbacks. Only a failed clear passes an error code.
 */
interface SearchHistoryCallbacks {
  fun addSearchHistory(
    userId: String,
    contentCategory: String,
    onSuccess: () -> Unit,
    onError: () -> Unit
  )

  fun clearSearchHistory(
    userId: String,
    onSuccess: () -> Unit,
    onError: (code: Int) -> Unit
  )

  fun getSearchAutoComplete(
    userId: String,
    tokens: List<String>,
    contentCategory: String,
    type: Int,
    onError: () -> Unit,
    onSuccess: (data: List<String>) -> Unit
  )
}
