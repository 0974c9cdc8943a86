/*
 * Iterable helpers: a size hint with a default for non-collections, and flattening nested
 * iterables into one list.
 */
package unnamed

fun <T> Iterable<T>.collectionSizeOrDefault(default: Int) = if (this is Collection<T>) this.size else default

fun <T> Iterable<Iterable<T>>.flatten(): List<T> =
        mutableListOf<T>().also { list ->
            this.forEach {
                list.addAll(it)
            }
        }
