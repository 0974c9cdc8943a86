package com.belroto.meb.dataaccess.webservice.privilege.model

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.google.gson.annotations.SerializedName
import unnamed.Book

/** userCheckStampBenefitAmountByBookIdList: the stamps the user may spend on the books. */
class UserCheckStampBenefitAmountByBookIdList {
    /** used_book gives the flexible prices chosen for books of the list. */
    class Request(val user_id: String, val book_id_list: List<Int>, val used_book: List<FlexiblePriceData>) : BaseRequest() {
        /**
         * flexible_price is the price the buyer chose for book_id.
         */
        class FlexiblePriceData(val book_id: Int, val flexible_price: Double)
    }

    /**
     * stamp_max_percent_use comes as text. stamp_by_book gives each book's stamps, with the
     * publisher group that gives them.
     */
    class Data(val stamp_amount: Int?, val stamp_max_percent_use: String?, val stamp_by_book: List<StampByBook>?)

    /** A book's stamps: how many, and the publisher group that gives them. */
    class StampByBook(
        @SerializedName("book_id") val bookId: String?,
        @SerializedName("stamp_amount") val stampAmount: Int?,
        @SerializedName("publisher_group_name") val publisherGroupName: String?
    )

    /**
     * SuccessWithNoData: the call succeeded but sent no data. GsonError names the api and method
     * whose reply did not parse. Unknown keeps the server's code and description.
     */
    sealed class Failure {
        object SuccessWithNoData : Failure()
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
    }
}

/** The book's flexible price as the stamp check takes it; null when the buyer chose none. */
fun Book.getFlexiblePriceData() = flexiblePrice?.let { UserCheckStampBenefitAmountByBookIdList.Request.FlexiblePriceData(bookId, it) }

/** The stamps of one publisher group in one row: their amounts added up, in the order the groups first come. */
fun groupingSamePublisherStampData(list: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>) =
    list.groupBy { it.publisherGroupName }.map { (name, stamps) ->
        UserCheckStampBenefitAmountByBookIdList.StampByBook(stamps.first().bookId, stamps.sumOf { it.stampAmount ?: 0 }, name)
    }
