package unnamed

/** What the share dialog shares: the text, the link, and whether the seller's link is offered too. */
class ShareData(val shareText: String, val link: String, private val sellerLink: Boolean) {
    /**
     * sellerLink is private, so hasSellerLink is the only way to read it.
     */
    fun hasSellerLink() = sellerLink
}
