package unnamed

/** What a page's overlays call back on the page: the tap-to-retry message and its tap. */
interface PageCallbacks {
    fun showTapToRetry(message: String)

    fun onClickTapToRetry()
}
