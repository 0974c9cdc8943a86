package unnamed

/** Text helpers for the store's links. */
object TextUtils3 {
    /** What stands between a promotion's book title and its publisher. */
    @JvmStatic
    fun separator(): String = " - "

    /** A scheme-relative link ("//host/path") is made https; any other link stays as it is. */
    @JvmStatic
    fun formatUrl(url: String?): String? = if (url != null && url.startsWith("//")) "https:$url" else url

    /** Where a book's thumbnail of that edition is kept: `<thumbnails folder><bookId>_<edition>.jpg`. */
    @JvmStatic
    fun getThumbnailPath(bookId: Int, edition: Int): String = AppConfig.thumbnailDir + bookId + "_" + edition + ".jpg"

    /** Where a book's store image of that edition and size ("large") is kept, beside its thumbnail. */
    @JvmStatic
    fun getStoreImagePath(bookId: Int, edition: Int, size: String): String =
        AppConfig.thumbnailDir + bookId + "_" + edition + "_" + size + ".jpg"

    /** The query that names an image's version, so a new version is fetched anew. */
    @JvmStatic
    fun getVersionParameter(): String = "?v="
}
