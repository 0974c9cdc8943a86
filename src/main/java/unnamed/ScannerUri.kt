package unnamed

/**
 * Returns the promo code carried by a scanner navigation URI, or null if there is none.
 *
 * @param navigationUri the [String] URI to parse
 */
fun parseScannerUri(navigationUri: String): PromoCode? {
    // URIs without the scanner prefix are rejected before any parsing.
    if (!navigationUri.isScannerRootUri()) {
        return null
    }

    // Takes the first segment after the scanner prefix; if there is none, getOrNull gives null.
    val promoCode = UriUtils.getOrNull(UriUtils.split(navigationUri, NavigationUris.scannerUriPrefix), 0)

    return promoCode?.let { PromoCode(it) }
}

fun createPromoCodeUri(promoCode: String): String {
    return UriUtils.join(NavigationUris.scannerUriPrefix, promoCode)
}

/**
 * Returns true if the specified [String] URI starts with the scanner root URI prefix.
 *
 * @receiver uri a [String] URI
 */
fun String.isScannerRootUri(): Boolean {
    return startsWith(NavigationUris.scannerUriPrefix)
}
