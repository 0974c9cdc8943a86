package com.belroto.meb.dataaccess.webservice.store.model.order

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook

/** Store.userRequestPreCheckOutDetail: what an order of the books costs in coins, stamps and points before it is made. */
class UserRequestPreCheckOutDetail {
    /** Which checkout the pre-check is for. */
    enum class PreCheckoutState(val status: Int) { FAST_CHECKOUT(1), T1C_CHECKOUT(2) }

    /** A code of a pre-check that still answers its data. */
    enum class ErrorCode(val value: Int) { OrderUserRequestPreCheckOutDetailYourMebcoinIsNotEnough(20), OrderUserRequestPreCheckOutDetailYourPointIsNotEnough(21) }

    class Request(
        token: String,
        val book_id_list: List<Int>,
        val is_use_stamp: Int,
        val is_use_the1: Int,
        val checkout_type: Int,
    ) : BaseRequestWithToken(token)

    /** A publisher group's stamps the user may use on the order. */
    class PublisherStamp(val publisher_group_id: Int, val publisher_group_name: String?, val stamp_amount: Int)

    class Data(
        val error_code: Int?,
        val meb_coin_price: Double?,
        val total_price: Double?,
        val meb_coin_balance: Int?,
        val stamp_count: Int?,
        val remaining_stamps: Int?,
        val coupon_code: String?,
        val stamps_per_book: Int?,
        val publisher_stamps: List<PublisherStamp>?,
        val the1_point_price: Double?,
        val point_balance: Double?,
        val point_price: Double?,
        val similar_book_list: List<OrderFailSimilarBook?>?,
        val promotion_ended_book_list: List<Int>?,
    )

    /** Why the store refused the pre-check. */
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
        object T1CPointIsNotEnough : Fail()
        class HaveSimilarBookNameInShelf(val similarBookList: List<OrderFailSimilarBook?>?) : Fail()
        class PromotionEnded(val promotionEndedBookList: List<Int>) : Fail()

        companion object {
            /** The refusal of a status code, by the codes of the coin order; one it doesn't know is Unknown. */
            fun of(code: Int, description: String, data: Data?): Fail = when (code) {
                2 -> NotFoundBookIdOrPackageId
                3 -> NotFoundBook
                4 -> NotFoundSubscriptionPackage
                5 -> NotFoundBuffet
                6 -> PromoCodeAlreadyUsed
                7 -> NeedVerifyIdCard
                8 -> AlreadyHaveSomeInPackage
                18 -> HaveSimilarBookNameInShelf(data?.similar_book_list)
                19 -> PromotionEnded(data?.promotion_ended_book_list.orEmpty())
                21 -> T1CPointIsNotEnough
                97 -> InvalidToken
                else -> Unknown(code, description)
            }
        }
    }
}
