package unnamed

/** Which book, if any, the main screen is opening in a reader; -1 for none. */
class NavigationState {
    /**
     * -1 means no book, so no real book id may be -1.
     */
    var bookId = -1
    var isOpeningReader = false
}
