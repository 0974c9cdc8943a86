package unnamed

import com.belroto.meb.myshelf.navigation.model.CollectionNavigationData

/** A page of the shelf tab a uri leads to: the shelf (Loading), a collection (Empty) or my cloud (Error), and which books it shows. */
class ShelfDestination(val state: ViewState, val navigation: CollectionNavigationData? = null)

/** The parts of a uri's path. */
object UriPaths {
    /** The uri's path below base, without its leading '/'. */
    fun removeBase(uri: String, base: String): String = uri.removePrefix(base).trimStart('/')

    /** The path's segment at index (its query left out), null past the last. */
    fun segmentAt(path: String, index: Int): String? = path.substringBefore('?').split('/').getOrNull(index)

    /**
     * No slashes are trimmed; for example, "a/" and "b" give "a//b".
     */
    fun append(base: String, segment: String): String = "$base/$segment"
}

/** The whole shelf (navigation type 2, all books), as ".../_my_shelf" asks for it. */
object MyShelfUriParser {
    /**
     * Every uri gives type 2 with a null id.
     */
    fun parse(uri: String): CollectionNavigationData = CollectionNavigationData(2, null)
}

/** The collection of ".../_collection/<id>" (navigation type 1, its id). */
object CollectionUriParser {
    /**
     * For example, "/x/_collection/12?y" gives id 12. With no "/_collection/" in the uri, or a
     * segment like "abc", the id is null.
     */
    fun parse(uri: String): CollectionNavigationData =
        CollectionNavigationData(1, UriPaths.segmentAt(uri.substringAfter("/_collection/", ""), 0)?.toIntOrNull())
}
