package unnamed

/** Build switches read at run time. */
object Config2 {
    /** Books stay under the default data root unless a custom root was chosen. */
    @JvmField
    var useCustomDataRoot = false

    /** A sign-in the server refuses for an old app version looks up the newest version to offer. */
    @JvmField
    var isEnabled = true

    /** The sign-in screens offer Facebook. */
    @JvmField
    var facebookLoginEnabled = true

    /** An update may be downloaded straight from the store's direct link instead of the app store. */
    @JvmField
    var allowDirectUpdate = false

    /** Books are bought one at a time straight from their page; no cart is kept. */
    @JvmField
    var isDirectCheckout = false

    /** Stamps can be spent on books in the cart. */
    @JvmField
    val stampBenefit = EnabledFlag(true)
}
