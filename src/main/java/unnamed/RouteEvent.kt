package unnamed

/** The app is being sent to another screen; UNKNOWN: not to a route the screens know. */
class RouteEvent(val type: RouteType)

/**
 * UNKNOWN is the only entry, so every RouteEvent carries it.
 */
enum class RouteType { UNKNOWN }
