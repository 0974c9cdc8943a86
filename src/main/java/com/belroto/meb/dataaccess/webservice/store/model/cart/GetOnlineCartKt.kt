/*
 * Converts a parsed cart Response into a Result that holds either the cart Data or a
 * GetOnlineCart.Failure, based on the reply's status flag and error code.
 */
@file:JvmName("GetOnlineCartKt")

package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

fun GetOnlineCart.Response.toResult(): Result<GetOnlineCart.Failure, GetOnlineCart.Data> {
    return if (status.success) {
        // A successful status still needs a non-null payload; a missing payload is reported as
        // SuccessWithNoData.
        data?.asSuccess() ?: GetOnlineCart.Failure.SuccessWithNoData.asFailure()
    } else {
       // Error code 97 maps to InvalidToken; any other code keeps its number and description in
       // Unknown.
       val failure = when(status.errorCode) {
            GetOnlineCart.ErrorCode.InvalidToken.code -> GetOnlineCart.Failure.InvalidToken
            else -> GetOnlineCart.Failure.Unknown(status.errorCode, status.description)
        }
        failure.asFailure()
    }
}
