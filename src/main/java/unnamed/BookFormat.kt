package unnamed

/** The reader a book opens in. */
enum class BookFormat { PDF, EPUB, AUDIO }
