/*
 * Parses the JSON reply of the series lookup and resumes the suspended caller with a Result. A
 * success status gives the data, or SuccessWithNoData when data is null. Three invalid-input error
 * codes keep the server's description as FailWithMessage, and all other codes become Unknown. A
 * parse error is reported and then resumed as GsonError.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.gson.reflect.TypeToken
import unnamed.fromJson
import unnamed.requestInfo

internal class SearchSeriesBySeriesIdSuccessCallback(
    private val cont: Continuation<Result<UserSearchSeriesBySeriesId.Failure, UserSearchSeriesBySeriesId.Data>>,
    private val method: String,
    private val request: UserSearchSeriesBySeriesId.Request
) : OnSuccessCallback<String> {

    override fun onSuccess(result: String) {
        try {
            // The anonymous TypeToken keeps the generic type of the nullable Data at runtime.
            val body =
                result.fromJson<ResponseBody<UserSearchSeriesBySeriesId.Data?>>(
                    object : TypeToken<ResponseBody<UserSearchSeriesBySeriesId.Data?>>() {}.type
                )
            val status = body.status
            val resultCont = if (status.success) {
                body.data?.asSuccess()
                    ?: UserSearchSeriesBySeriesId.Failure.SuccessWithNoData.asFailure()
            } else {
                // The raw error code is mapped to the ErrorCode enum. Any result not listed below,
                // including a code the enum does not know, goes to the else branch.
                when (UserSearchSeriesBySeriesId.ErrorCode.fromValue(status.errorCode)) {
                    UserSearchSeriesBySeriesId.ErrorCode.InvalidInputSeriesID,
                    UserSearchSeriesBySeriesId.ErrorCode.InvalidInputAppVersion,
                    UserSearchSeriesBySeriesId.ErrorCode.InvalidInputAppPlatform -> {
                        // These input errors pass only the server description on and drop the
                        // code.
                        UserSearchSeriesBySeriesId.Failure.FailWithMessage(status.description)
                    }
                    else -> {
                        UserSearchSeriesBySeriesId.Failure.Unknown(
                            status.errorCode, status.description
                        )
                    }
                }.asFailure()
            }
            cont.resume(resultCont)
        } catch (e: JsonParseException) {
            // The parse error is logged with the request details before the GsonError failure is
            // resumed.
            Status.getGsonExceptionStatus(
                "Store", method, requestInfo(request), e
            )
            cont.resume(
                UserSearchSeriesBySeriesId.Failure.GsonError(
                    "Store", method
                ).asFailure()
            )
        }
    }
}
