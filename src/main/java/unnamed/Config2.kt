package unnamed

/** Build switches read at run time. */
object Config2 {
    /** Books stay under the default data root unless a custom root was chosen. */
    @JvmField
    var useCustomDataRoot = false

    /** The sign-in screens offer Facebook. */
    @JvmField
    var facebookLoginEnabled = true
}
