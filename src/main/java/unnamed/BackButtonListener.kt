package unnamed

/** The back row of the cloud list. */
interface BackButtonListener {
    /**
     * item may be null, so handlers must not count on having a row.
     */
    fun onBackButtonClicked(item: BackButtonItem?)
}
