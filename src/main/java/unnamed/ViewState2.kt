/*
 * States a screen can be in, where only Error carries data, an optional mutable message.
 */
package unnamed

sealed class ViewState2 {
    object Initial : ViewState2()
    class Error : ViewState2() {
        var message: String? = null
    }

    object Loading : ViewState2()
    object Offline : ViewState2()
    object Empty : ViewState2()
}
