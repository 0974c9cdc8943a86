/*
 * Holds the request and outcome types for adding items to the online cart. The request carries the
 * token and the items, Success carries no payload, and Failure separates timeouts, Gson errors,
 * unknown server codes and connector failures.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest

class AddItemToOnlineCart {
    companion object {
        const val METHOD_NAME = "userAddItemToOnlineCart"
    }

    class Request(
        val token: String,
        val item_list: List<CartItem>
    ) : BaseRequest() {
        /**
         * flexible_price and article_code have no default, so they must always be passed, even as
         * null; seller and gift fall back to null and 0.
         */
        class CartItem(
            val item_id: Int,
            val item_type: String,
            val user_id_seller: Int? = null,
            val buy_as_gift:Int = 0,
            val flexible_price:Int?,
            val article_code:String?
        )
    }

    object Success

    sealed class Failure {
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
        class InternetError(val error: ApiConnectorSuspend.Failure) : Failure()
    }
}
