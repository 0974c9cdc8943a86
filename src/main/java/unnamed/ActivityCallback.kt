package unnamed

/** What a screen does with a link tapped in its content: a web link, or a link to a book of the store. */
interface ActivityCallback {
    fun openLink(url: String)

    fun openBookLink(url: String, bookName: String, bookId: String)
}
