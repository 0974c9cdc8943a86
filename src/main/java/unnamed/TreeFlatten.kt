/*
 * Flattens a SearchItem tree depth-first with each parent before its children, and every item in
 * the result has its children cleared.
 */
package unnamed

fun List<SearchItem>.flatten(): List<SearchItem> {
    val result = mutableListOf<SearchItem>()
    for (item in this) {
        result.add(item.copy(children = listOf()))
        result.addAll(item.children.flatten())
    }
    return result
}
