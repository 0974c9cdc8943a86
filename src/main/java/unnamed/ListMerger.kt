package unnamed

/**
 * Always returns a new list and changes neither input; e.g. null and [1, 2] gives [1, 2].
 */
object ListMerger {
    /** The items of both lists, first's first; null when both are. */
    fun <T> merge(first: MutableList<T>?, second: MutableList<T>?): MutableList<T>? =
        if (first == null && second == null) null else (first.orEmpty() + second.orEmpty()).toMutableList()
}
