package unnamed

/** The zoom dialog's buttons. */
interface ZoomCallback {
    /**
     * Called once for each tap on the dialog's zoom-in button.
     */
    fun onZoomIn()

    fun onZoomOut()
}
