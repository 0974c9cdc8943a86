package com.belroto.meb.dataaccess.webservice.store.model

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.google.gson.annotations.SerializedName

/** userSearchBooksIgnorStore: the books of the list as the store sells them now, in any store. */
class UserSearchBooksIgnoreStore {
    class Request(val book_id_list: List<Int>) : BaseRequest()

    /**
     * books is null when the reply has no list. Each BookData carries its own book_id, which ties
     * it back to book_id_list.
     */
    class Data(val books: List<BookData>?) {
        /** A book's price now, its order quota when on promotion, and its cover. */
        class BookData(
            val book_id: Int?,
            val book_baht_price: Double?,
            val original_price_baht: Double?,
            val quota_max_order_success: Int?,
            val quota_used_order_success: Int?,
            @SerializedName("promotion_price_baht_after_quota") val promotionPriceBahtAfterQuota: Double?,
            val book_thumbnail_path: String?,
            val thumbnail_edition: Int?
        )
    }

    /**
     * Failures with nothing to carry are objects. GsonError names the api and method whose reply
     * could not be read, and Unknown keeps the server's code and description.
     */
    sealed class Failure {
        object SuccessWithNoData : Failure()
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
    }
}
