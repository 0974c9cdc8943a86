package unnamed

/** The scope a ScopeHandler acquires and releases its instances in. */
class ScopeDefinition
