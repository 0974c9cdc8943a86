package unnamed

/**
 * Checks if the URI is a MyShelf root URI and parses it to get the destination.
 *
 * @param navigationUri The navigation URI to parse
 * @return the destination if the URI is a valid MyShelf root URI, null otherwise
 */
fun parseNavigationUri(navigationUri: String): ShelfDestination? {
    if (!navigationUri.isMyShelfRootUri()) {
        return null
    }

    // The first path segment after the root picks the tab; an unknown segment yields null even for
    // a valid root.
    val afterScheme = UriPaths.removeBase(navigationUri, NavigationUris.getMyShelfRootUri())

    return when (UriPaths.segmentAt(afterScheme, 0)) {
        "_my_shelf" -> ShelfDestination(
            ViewState.Loading,
            MyShelfUriParser.parse(navigationUri)
        )

        "_collection" -> ShelfDestination(
            ViewState.Empty,
            CollectionUriParser.parse(navigationUri)
        )

        "_my_cloud" -> ShelfDestination(
            ViewState.Error
        )

        else -> null
    }
}

/**
 * Checks if the URI starts with the MyShelf root URI.
 */
fun String.isMyShelfRootUri(): Boolean = startsWith(NavigationUris.getMyShelfRootUri())

/**
 * Builds a navigation URI for the given tab type.
 */
fun buildNavigationUri(tabType: ViewState): String {
    // Must stay the inverse of parseNavigationUri's segment names so built URIs parse back to the
    // same ViewState.
    val tabName = when (tabType) {
        ViewState.Loading, IdleState -> "_my_shelf"
        ViewState.Error -> "_my_cloud"
        ViewState.Empty -> "_collection"
    }
    return UriPaths.append(NavigationUris.getMyShelfRootUri(), tabName)
}
