package unnamed

/** The bundles on offer changed; the store pages show them again. */
class BundleListUpdateEvent
