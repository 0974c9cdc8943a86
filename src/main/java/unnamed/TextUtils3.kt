package unnamed

/** Text helpers for the store's links. */
object TextUtils3 {
    /** A scheme-relative link ("//host/path") is made https; any other link stays as it is. */
    @JvmStatic
    fun formatUrl(url: String?): String? = if (url != null && url.startsWith("//")) "https:$url" else url
}
