package unnamed

/** The page list's scrolling: at rest, dragged by the user, or settling on a page. */
interface EpubPageListener {
    /**
     * The list has stopped moving, so the page in view is final.
     */
    fun onStateIdle()

    fun onStateDragging()

    fun onStateSettling()
}
