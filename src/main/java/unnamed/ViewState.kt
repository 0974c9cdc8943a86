/*
 * Closed set of screen states: loading, empty and error, each a singleton.
 */
package unnamed

sealed class ViewState {
    object Loading : ViewState()
    object Empty : ViewState()
    object Error : ViewState()
}
