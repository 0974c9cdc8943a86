package unnamed

/** An agreement the user accepts before an account is made: its name, title, page and version. */
class BookSummary(val name: String, val title: String, val url: String, val version: Int)
