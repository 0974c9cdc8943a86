/*
 * Closed set of UI commands, so a when expression over UiEvent can be exhaustive.
 */
package unnamed

sealed class UiEvent {
    data class ReloadWebView(val postData: String) : UiEvent()
    data class ShowErrorWithRetry(val type: ErrorType) : UiEvent()
    data class ShowErrorWithoutRetry(val errorMessage: String) : UiEvent()
    object Reset : UiEvent()
    data class ShowOrHideLoading(val showLoading: Boolean) : UiEvent()

    /**
     * Shortcuts for the two ShowOrHideLoading values.
     */
    companion object {
        fun showLoading() = ShowOrHideLoading(true)
        fun hideLoading() = ShowOrHideLoading(false)
    }
}
