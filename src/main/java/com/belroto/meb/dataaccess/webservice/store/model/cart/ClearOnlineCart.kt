/*
 * Holds the request and outcome types for emptying the online cart. The request needs only the
 * token, Success carries no data, and the failure cases match those of the add and delete calls.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest

class ClearOnlineCart {
    companion object {
        const val METHOD_NAME = "userClearOnlineCart"
    }

    class Request(
        val token: String
    ) : BaseRequest()

    object Success

    sealed class Failure {
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
        class InternetError(val error: ApiConnectorSuspend.Failure) : Failure()
    }
}
