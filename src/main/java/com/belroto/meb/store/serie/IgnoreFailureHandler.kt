package com.belroto.meb.store.serie

import unnamed.PromotionResult

/**
 * Passed to onFail in checkBookPromotion, so a failed lookup leaves prices unchanged and shows
 * nothing.
 */
object IgnoreFailureHandler : (PromotionResult.Failure) -> Unit {
    // Promotion check failures are ignored
    override fun invoke(failure: PromotionResult.Failure) {
    }
}
