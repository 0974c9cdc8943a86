/*
 * Holds the types for asking how many items the online cart holds: the token request, a response
 * body wrapping Data, known server error codes, and the failures that toResult maps a response to.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.ResponseBody

class GetCountOnlineCart {
    companion object {
        const val METHOD_NAME = "userGetCountOnlineCart"
    }

    class Request(
        val token: String
    ) : BaseRequest()

    class Response : ResponseBody<Data>()

    /**
     * count is nullable, so a present Data may still lack a number.
     */
    class Data(
        val count: Int?
    )

    /**
     * Only InvalidToken (97) gets its own failure in toResult; codes 1 and 2 end up as Unknown.
     */
    sealed class ErrorCode(val code: Int) {
        object InvalidInputToken : ErrorCode(1)
        object InvalidInputAppId : ErrorCode(2)
        object InvalidToken : ErrorCode(97)
    }

    sealed class Failure {
        /**
         * Used when the status reports success but no data is attached.
         */
        object SuccessWithNoData : Failure()
        object InvalidToken : Failure()
        object ConnectionTimeOut : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
        class InternetError(val error: ApiConnectorSuspend.Failure) : Failure()
    }
}
