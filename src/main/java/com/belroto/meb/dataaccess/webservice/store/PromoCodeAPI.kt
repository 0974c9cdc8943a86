package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The Store api's promo codes: a code the signed-in user redeems for the books it gives. */
object PromoCodeAPI : BaseApi() {
    /**
     * Promo codes are a method of the Store api, so they share its name.
     */
    override fun getAPIName() = "Store"

    /** The code's refusals: a code the store doesn't know, one this user has redeemed already. */
    const val PROMO_CODE_NOT_FOUND = 1
    const val PROMO_CODE_ALREADY_USED = 2

    /**
     * Private, so callers give only the token and the code.
     */
    private class Request(token: String, val promo_code: String) : BaseRequestWithToken(token)

    /** book_list: the books the code gave, now on the user's shelf. */
    class Data(val book_list: List<UserSearchBooks.SearchBookData>?)

    /** The books the code gave; the failing status otherwise. */
    suspend fun userRedeemPromoCode(token: String, promoCode: String): Result<Status, Data> =
        suspendCoroutine { cont ->
            call<Data>("userRedeemPromoCode", Request(token, promoCode), onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data counts as a code that gave no books, not as a failure.
                cont.resume((it ?: Data(emptyList())).asSuccess())
            }
        }
}
