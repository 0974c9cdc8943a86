/*
 * Describes the data shapes for the "userGetOnlineCart" web-service call. A Request carries the
 * user token, and the reply is parsed into a Response whose payload is Data. Data holds an
 * optional item count and a list of cart items, each with optional similar-book and promotion
 * details. The toResult extension turns a Response into either Data or one of the Failure cases,
 * using ErrorCode to recognise the invalid-token status.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.ResponseBody

class GetOnlineCart {
    /**
     * The token is the only field this call adds on top of BaseRequest.
     */
    class Request(val token: String): BaseRequest()

    class Response : ResponseBody<Data>()

    /**
     * Every field is nullable, so count and item_list can be missing independently, and nothing
     * here checks that count equals the list size.
     */
    class Data(val count: Int?, val item_list: List<CartItem>?){
        class CartItem(
            val item_id: Int?,
            val item_type: String?,
            val user_id_seller: Int?,
            val buy_as_gift: Int?,
            val flexible_price: Int?,
            val cover_book_id: Int?,
            val package_book_id: String?,
            val parent_package_book_id: List<Int>?,
            val condition_discount_baht_price: Double?,
            val similar_book: SimilarBook?,
            val subs_name: String?,
            val subs_issue_num: Int?,
            val bundle_type_name: String?,
            val bundle_extend_period: Int?,
            val promotion: Promotion?,
            val item_name: String?,
            val item_baht_price: Double?,
            val item_dollar_price: Double?,
            val item_t1c_price: Double?,
            val book_thumbnail_path: String?,
            val thumbnail_edition: Int?
        )

        class SimilarBook(
            val book_id: Int?,
            val book_name: String?,
            val book_publisher: String?,
            val book_author: String?,
            val thumbnail_edition: Int?,
            val book_thumbnail_path: String?
        )

        class Promotion(
            val quota_max_order_success: Int?,
            val quota_used_order_success: Int?,
            val promotion_benefit_type: Int?,
            val promotion_price_baht: Double?,
            val promotion_price_dollar: Double?,
            val promotion_price_t1c: Int?,
            val original_price_baht: Double?,
            val original_price_dollar: Double?,
            val original_price_t1c: Int?,
            val promotion_price_baht_after_quota: Double?,
            val promotion_price_dollar_after_quota: Double?,
            val promotion_price_t1c_after_quota: Int?
        )
    }

    /**
     * Failure is a closed set of outcomes, so a `when` over it can cover every case.
     * SuccessWithNoData means the status reported success but the data was null.
     */
    sealed class Failure {
        object SuccessWithNoData : Failure()
        object InvalidToken : Failure()
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class InternetError(val error: ApiConnectorSuspend.Failure) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
    }

    /**
     * Only code 97 is matched by toResult. For example, a status code of 1 becomes Unknown(1,
     * description), not a dedicated failure.
     */
    sealed class ErrorCode(val code: Int) {
        object InvalidToken : ErrorCode(97)
        object InvalidInputToken: ErrorCode(1)
        object InvalidInputAppId: ErrorCode(2)
    }
    companion object {
        /**
         * Names the remote method for this call.
         */
        const val METHOD_NAME = "userGetOnlineCart"

    }
}
