package unnamed

/**
 * Sets UiEvent.Reset to the underlying item
 */
fun MutableFlag<UiEvent>.changeToShowPending() {
    // The pending state is shown through the Reset event.
    item = UiEvent.Reset
}

/**
 * Sets the loading event to the underlying item
 */
fun MutableFlag<UiEvent>.changeToShowLoading() {
    item = UiEvent.showLoading()
}

/**
 * Sets the hide-loading event to the underlying item
 */
fun MutableFlag<UiEvent>.changeToHideLoading() {
    item = UiEvent.hideLoading()
}

/**
 * Each of these calls replaces item, so only the latest event is held.
 */
fun MutableFlag<UiEvent>.changeToShowErrorWithRetry(type: ErrorType) {
    item = UiEvent.ShowErrorWithRetry(type)
}

fun MutableFlag<UiEvent>.changeToShowErrorWithoutRetry(errorMessage: String) {
    item = UiEvent.ShowErrorWithoutRetry(errorMessage)
}

fun MutableFlag<UiEvent>.changeToReloadWebView(postData: String) {
    item = UiEvent.ReloadWebView(postData)
}
