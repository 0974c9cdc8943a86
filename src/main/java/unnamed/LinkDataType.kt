package unnamed

/** What a link the app was opened with leads to. */
sealed class LinkDataType {
    /** No link. */
    object None : LinkDataType()

    /** A book's page, shown by the main screen. */
    object LibraryDetail : LinkDataType()

    /** Any other link: handed to the app that opens it. */
    object Open : LinkDataType()
}
