package unnamed

/** What the share dialog shares: a book's name and id, and whether it is a series. */
class ShareInfo(val title: String?, val bookId: String?, val isSeries: Boolean)
