/*
 * Holds the request and outcome types for removing items from the online cart. The request carries
 * the token and the items to drop, and the failures match the other cart calls.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest

class DeleteItemFromOnlineCart {
    companion object {
        const val METHOD_NAME = "userDeleteItemFromOnlineCart"
    }

    class Request(
        val token: String,
        val item_list: List<CartItem>
    ) : BaseRequest() {
        /**
         * Items are named only by id and type, unlike the add request's seller, gift and price
         * fields.
         */
        class CartItem(
            val item_id: Int,
            val item_type: String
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
