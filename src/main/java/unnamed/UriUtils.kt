package unnamed

/** Navigation URIs as "<prefix><segment>/<segment>...". */
object UriUtils {
    /** The path segments after the prefix. */
    @JvmStatic
    fun split(uri: String, prefix: String): List<String> = uri.removePrefix(prefix).split('/').filter { it.isNotEmpty() }

    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)

    @JvmStatic
    fun join(prefix: String, segment: String) = prefix + segment
}
