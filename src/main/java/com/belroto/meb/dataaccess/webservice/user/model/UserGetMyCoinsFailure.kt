/*
 * Closed set of failure outcomes: two wrap a connector Failure or a Status, three are data-free
 * singletons, so a when over it can be exhaustive.
 */
package com.belroto.meb.dataaccess.webservice.user.model

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.Status

sealed class UserGetMyCoinsFailure {
    data class NetworkFail(val failure: ApiConnectorSuspend.Failure) : UserGetMyCoinsFailure()
    data class APIFail(val status: Status) : UserGetMyCoinsFailure()
    object ParseDataFail : UserGetMyCoinsFailure()
    object MissingData : UserGetMyCoinsFailure()
    object MissingToken : UserGetMyCoinsFailure()
}
