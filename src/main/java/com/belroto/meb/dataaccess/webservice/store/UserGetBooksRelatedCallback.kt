/*
 * Parses the related-books JSON reply and stores the outcome in the shared ResultHolder instead of
 * returning it. A success status stores the data, or SuccessWithNoData with the server
 * description. The ifNull block stores Unknown with the error code. A parse error stores
 * GsonError.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated
import com.dorvoza.android.lib.gsonx.JsonParseException
import unnamed.ResultHolder
import com.google.gson.reflect.TypeToken
import unnamed.fromJson
import unnamed.ifNull
import unnamed.ifTrue

internal class UserGetBooksRelatedCallback(private val mHolder: ResultHolder) :
    (String) -> Unit {

    override fun invoke(it: String) {
        try {
            val body =
                it.fromJson<ResponseBody<UserGetBooksRelated.Data?>>(
                    object : TypeToken<ResponseBody<UserGetBooksRelated.Data?>>() {}.type
                )
            val status = body.status
            // Unlike the other success callbacks, SuccessWithNoData here carries the server's
            // description.
            status.success.ifTrue {
                mHolder.value = body.data?.asSuccess()
                    ?: UserGetBooksRelated.Failure.SuccessWithNoData(
                        status.description
                    ).asFailure()
            }.ifNull {
                // Unknown keeps both the server's error code and its description.
                mHolder.value = UserGetBooksRelated.Failure.Unknown(
                    status.errorCode, status.description
                ).asFailure()
            }
        } catch (e: JsonParseException) {
            // The method name is fixed as userGetBooksRelated because none is passed in, and the
            // exception itself is dropped.
            mHolder.value = UserGetBooksRelated.Failure.GsonError(
                "Store", "userGetBooksRelated"
            ).asFailure()
        }
    }
}
