package com.belroto.meb.dataaccess.webservice.privilege.model

import com.belroto.meb.asynctask.webservice.BaseRequest
import unnamed.Book

/** userCheckStampBenefitAmountByBookIdList: the stamps the user may spend on the books. */
class UserCheckStampBenefitAmountByBookIdList {
    /** used_book gives the flexible prices chosen for books of the list. */
    class Request(val user_id: String, val book_id_list: List<Int>, val used_book: List<FlexiblePriceData>) : BaseRequest() {
        class FlexiblePriceData(val book_id: Int, val flexible_price: Double)
    }

    class Data(val stamp_amount: Int?, val stamp_max_percent_use: String?, val stamp_by_book: List<StampByBook>?)

    class StampByBook

    sealed class Failure {
        object SuccessWithNoData : Failure()
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
    }
}

/** The book's flexible price as the stamp check takes it; null when the buyer chose none. */
fun Book.getFlexiblePriceData() = flexiblePrice?.let { UserCheckStampBenefitAmountByBookIdList.Request.FlexiblePriceData(bookId, it) }
