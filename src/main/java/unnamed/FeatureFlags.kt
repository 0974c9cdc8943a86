package unnamed

/** Features switched on or off for this build. */
object FeatureFlags {
    /** Ask the web service for the newest version before telling the user to update. */
    @JvmField
    var versionCheckEnabled = true
}
