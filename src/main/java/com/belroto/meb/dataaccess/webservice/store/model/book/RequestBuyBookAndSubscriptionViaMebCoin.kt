package com.belroto.meb.dataaccess.webservice.store.model.book

import com.belroto.meb.asynctask.webservice.BaseRequest

/** Paying an order with coins and stamps: the stamps taken from each publisher group. */
class RequestBuyBookAndSubscriptionViaMebCoin {
    /** The books (or packages) of the order, the promotion code and what pays it; 1 for yes. */
    class Request(
        val token: String,
        val book_id_list: List<*>,
        val promo_code: String,
        val is_add_package: Int,
        val add_meb_coin: Int,
        val add_meb_stamp: Int,
        val used_stamp_id_list: List<*>?,
        val used_stamp_count: Int,
        val selected_package_id_list: List<*>?,
    ) : BaseRequest()

    /**
     * Only refusals 18 and 19 in Fail.of read the two lists. order_id is the order's id.
     */
    class Data(val order_id: String?, val similar_book_list: List<OrderFailSimilarBook>?, val promotion_ended_book_list: List<Int>?)

    /** Why the store refused the order. */
    sealed class Fail {
        object InvalidToken : Fail()
        object SuccessWithNoData : Fail()
        object InternetFail : Fail()
        class Unknown(val code: Int, val description: String) : Fail()
        object PromoCodeAlreadyUsed : Fail()
        object NotFoundBookIdOrPackageId : Fail()
        object NotFoundBook : Fail()
        object NotFoundSubscriptionPackage : Fail()
        object NotFoundBuffet : Fail()
        object NeedVerifyIdCard : Fail()
        object AlreadyHaveSomeInPackage : Fail()
        class HaveSimilarBookNameInShelf(val similarBookList: List<OrderFailSimilarBook>?) : Fail()
        class PromotionEnded(val promotionEndedBookList: List<Int>) : Fail()

        /**
         * Codes that of does not list, such as 9 to 17, fall to Unknown with the status's
         * description.
         */
        companion object {
            /** The refusal of a status code; a code it doesn't know is Unknown with the status's description. */
            fun of(code: Int, description: String, data: Data?): Fail = when (code) {
                2 -> NotFoundBookIdOrPackageId
                3 -> NotFoundBook
                4 -> NotFoundSubscriptionPackage
                5 -> NotFoundBuffet
                6 -> PromoCodeAlreadyUsed
                7 -> NeedVerifyIdCard
                8 -> AlreadyHaveSomeInPackage
                // The similar books may be null here, so a code 18 refusal can come with no list.
                18 -> HaveSimilarBookNameInShelf(data?.similar_book_list)
                // Code 19 always gives a list: a missing promotion_ended_book_list becomes an
                // empty one, never null.
                19 -> PromotionEnded(data?.promotion_ended_book_list.orEmpty())
                97 -> InvalidToken
                else -> Unknown(code, description)
            }
        }
    }
    /**
     * The stamps taken from one publisher's group, keyed by publisher_id.
     */
    data class UsePublisherStampDetail(
        val publisher_id: Int,
        val stamp_amount: Int,
    )
}
