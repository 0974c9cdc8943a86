/*
 * Maps a count response to a Result. A successful status returns its data, or SuccessWithNoData
 * when the data is null.
 */
@file:JvmName("GetCountOnlineCartKt")

package com.belroto.meb.dataaccess.webservice.store.model.cart

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

fun GetCountOnlineCart.Response.toResult(): Result<GetCountOnlineCart.Failure, GetCountOnlineCart.Data> {
    return if (status.success) {
        data?.asSuccess() ?: GetCountOnlineCart.Failure.SuccessWithNoData.asFailure()
    } else {
        // For example, error code 97 gives InvalidToken, while code 1 gives Unknown(1,
        // description).
        when (status.errorCode) {
            GetCountOnlineCart.ErrorCode.InvalidToken.code -> GetCountOnlineCart.Failure.InvalidToken
            else -> GetCountOnlineCart.Failure.Unknown(status.errorCode, status.description)
        }.asFailure()
    }
}
