package unnamed

/** A media clip of a book's page, fetched from url into targetFile. */
class MediaFile(val url: String, val targetFile: String, val pageNo: Int)
