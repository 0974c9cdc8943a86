package unnamed

/** A page that can be sent on to a navigation URI. */
interface NavigationTarget {
    fun navigateTo(navigationUri: String)
}
