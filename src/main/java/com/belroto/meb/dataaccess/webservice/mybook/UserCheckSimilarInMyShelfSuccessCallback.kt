/*
 * Parses a successful similar-in-shelf reply and resumes the waiting coroutine with either a
 * Success holding the data or a Failure holding a description. The body is read with the typed
 * token, and a success status without data still counts as a failure. A JSON parse error becomes a
 * status built from the method name and the request as JSON, and only its description goes back.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfRequest
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Json
import unnamed.toJson

@Suppress("UNCHECKED_CAST")
class UserCheckSimilarInMyShelfSuccessCallback<T>(
    private val cont: Continuation<Result<String, UserCheckSimilarInMyShelfData>>,
    private val method: String,
    private val request: UserCheckSimilarInMyShelfRequest
) : OnSuccessCallback<String> {
    override fun onSuccess(it: String) {
        try {
            val responseBody = Json.fromJson<ResponseBody<UserCheckSimilarInMyShelfData>>(it, UserCheckSimilarInMyShelfBodyType().getType())
            val status = responseBody.status
            // Success needs both a success flag and non-null data; for example, a success status
            // with null data resumes with the status description as a Failure.
            cont.resume(
                if (status.success && responseBody.data != null) (responseBody.data ?: UserCheckSimilarInMyShelfData(responseBody.data?.bookList)).asSuccess()
                else status.description.asFailure()
            )
        } catch (e: JsonParseException) {
            // The method name and the request, serialized to JSON, are passed in to build the
            // error status.
            val errorStatus = Status.getGsonExceptionStatus("MyBook", method, request.toJson(), e)
            cont.resume(errorStatus.description.asFailure())
        }
    }
}

/** The name MyBookAPI gives it. */
typealias UserCheckSimilarInMyShelfSuccess = UserCheckSimilarInMyShelfSuccessCallback<Unit>
