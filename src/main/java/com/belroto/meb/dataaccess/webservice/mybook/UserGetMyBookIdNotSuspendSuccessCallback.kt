/*
 * Parses a successful book-ID reply and passes a Result to a plain function callback: a Success
 * with the data, or a Fail reason. A success status with null data reports NotFoundBook. A
 * non-success status reports InternetFail whatever its description says, and so does a JSON parse
 * error.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID
import com.dorvoza.android.lib.gsonx.JsonParseException
import unnamed.Json
import unnamed.toJson

@Suppress("UNCHECKED_CAST")
class UserGetMyBookIdNotSuspendSuccessCallback<T>(
    private val callback: (Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>) -> Unit,
    private val method: String,
    private val request: UserGetMyBookID.Request
) : OnSuccessCallback<String> {
    override fun onSuccess(it: String) {
        try {
            val responseBody = Json.fromJson<ResponseBody<UserGetMyBookID.Data>>(it, UserGetMyBookIdNotSuspendBodyType().type)
            val status = responseBody.status
            // Only the success flag is checked here; the status description is not matched against
            // Fail reasons as in the failure callback.
            if (status.success) {
                val data = responseBody.data
                callback(
                    if (data != null) data.asSuccess() ?: UserGetMyBookID.Fail.NotFoundBook.asFailure()
                    else UserGetMyBookID.Fail.NotFoundBook.asFailure()
                )
            } else {
                // Every server-reported failure reaches the caller as InternetFail.
                callback(UserGetMyBookID.Fail.InternetFail.asFailure())
            }
        } catch (e: JsonParseException) {
            // The returned status is not used; the caller receives only InternetFail.
            Status.getGsonExceptionStatus("MyBook", method, request.toJson(), e)
            callback(UserGetMyBookID.Fail.InternetFail.asFailure())
        }
    }
}

/** The name MyBookAPI gives it. */
typealias UserGetMyBookIDSuccess = UserGetMyBookIdNotSuspendSuccessCallback<Unit>
