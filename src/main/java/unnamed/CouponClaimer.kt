/*
 * Saves a redeemed nonce as a new collection for the cached user, placed after their last
 * position, then posts CollectionAddedEvent.
 */
package unnamed

class CouponClaimer(
        private val userManager: UserApi,
        private val db: Database
) {

    fun redeem(nonce: String?): RedeemResult {
        if (nonce.isNullOrBlank()) return RedeemResult.Failure.InvalidInput
        val user = userManager.cachedUser ?: return RedeemResult.Failure.NotLoggedIn
        val collection = Collection2().apply {
            setNonce(nonce)
            setUsername(user.username)
            setRemoteId(-1)
            setPosition(Database.lastPosition(user.username, 0) + 1)
            setCreatedAt(TimeHelper.currentTime())
        }
        // If the insert returns no id, the row is looked up by nonce and username, with 0 as the
        // last fallback.
        val insertedId = Database.insert(collection).firstOrNull()?.toInt()
                ?: Database.findCollection(nonce, user.username)?.id
                ?: 0
        collection.setId(insertedId)
        EventDispatcher.post(CollectionAddedEvent(collection))
        return RedeemResult.Success(collection)
    }
}
