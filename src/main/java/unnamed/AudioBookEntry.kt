package unnamed

/** A book as AudioBookDownloadService lists, adds and deletes it. */
class AudioBookEntry

/** What AudioBookDownloadService needs to start a book's download. */
class BookDownloadInfo
