/*
 * Wraps two secured web-service calls, token refresh and profile fetch, as suspend functions that
 * return a Result of UserLevel failure or a success value. Both follow one path: build a request,
 * call callSecureSuspend under an operation name, read the raw String body, parse it into
 * ResponseBody of the matching response type, then map the status. Connector failures become
 * RequestFailure, a non-success status becomes ApiFailure carrying the error code and text, and a
 * null or unparseable body falls through to Unknown. UserGetProfileApiFailure lets callers sort
 * ApiFailure codes into login, invalid-token and other cases.
 */
package com.belroto.meb.dataaccess.webservice.t1p

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.model.Result
import unnamed.UserLevel
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.google.gson.reflect.TypeToken
import com.dorvoza.android.lib.gsonx.GsonX
import com.dorvoza.android.lib.gsonx.JsonParseException

internal object T1PAPI : BaseApi() {

    override fun getAPIName(): String = "T1P"

    // Parses the JSON text into the reified type; a JsonParseException is left to the caller.
    private inline fun <reified T> String.parseOrNull(): T? =
            GsonX.fromJson<T>(this, object : TypeToken<T>() {}.type)

    /**
     * A success status yields only Unit.
     */
    suspend fun refreshAccessToken(token: String): Result<UserLevel, Unit> {
        val request = RefreshAccessToken.Request(token)
        // The unchecked cast relies on the connector returning the body as a String.
        val response = callSecureSuspend("refreshAccessToken", request) as Result<ApiConnectorSuspend.Failure, String>
        if (response.isFailure) {
            // isFailure is true here, so failure is expected to be non-null.
            return UserLevel.RequestFailure(response.failure!!).asFailure()
        }

        val body = response.success
        if (body != null) {
            val responseBody = try {
                body.parseOrNull<ResponseBody<RefreshAccessToken.Response>>()
            } catch (ex: JsonParseException) {
                null
            }
            if (responseBody != null) {
                if (responseBody.status.success) {
                    return Unit.asSuccess()
                } else {
                    // Text is the description if non-blank, else message, else empty; e.g.
                    // description " " with message "Expired" gives "Expired".
                    return UserLevel.ApiFailure(responseBody.status.errorCode, responseBody.status.description?.takeIf { it.isNotBlank() } ?: responseBody.status.message ?: "").asFailure()
                }
            }
        }
        // Reached when the body is null or parsing yields nothing.
        return UserLevel.Unknown.asFailure()
    }

    sealed class UserGetProfileApiFailure(val code: Int, val message: String) {
        /**
         * True only for NeedToLoginTheOne instances, not for the other two subclasses.
         */
        val isNeedToLoginTheOne
            get() = this is NeedToLoginTheOne

        companion object {
            private fun isNeedToLoginCode(code: Int): Boolean = code in listOf(1, 2, 600003, 600005, 600006, 600007)

            /**
             * Login codes are checked first, then 97; e.g. 600005 gives NeedToLoginTheOne, 97
             * gives InvalidToken, 500 gives UnknownFailure.
             */
            fun mapFromApiFail(failure: UserLevel.ApiFailure): UserGetProfileApiFailure {
                if (isNeedToLoginCode(failure.code)) return NeedToLoginTheOne(failure.code, failure.message)
                return when (failure.code) {
                    97 -> InvalidToken(failure.code, failure.message)
                    else -> UnknownFailure(failure.code, failure.message)
                }
            }
        }

        class InvalidToken(code: Int, message: String) : UserGetProfileApiFailure(code, message)
        class UnknownFailure(code: Int, message: String) : UserGetProfileApiFailure(code, message)
        class NeedToLoginTheOne(code: Int, message: String) : UserGetProfileApiFailure(code, message)
    }

    /**
     * Same flow as refreshAccessToken, but success also requires a non-null data payload.
     */
    suspend fun userGetProfile(token: String): Result<UserLevel, UserGetProfile.Response> {
        val request = UserGetProfile.Request(token)
        val response = callSecureSuspend("userGetProfile", request) as Result<ApiConnectorSuspend.Failure, String>
        if (response.isFailure) {
            return UserLevel.RequestFailure(response.failure!!).asFailure()
        }

        val body = response.success
        if (body != null) {
            val responseBody = try {
                body.parseOrNull<ResponseBody<UserGetProfile.Response>>()
            } catch (ex: JsonParseException) {
                null
            }
            if (responseBody != null) {
                if (responseBody.status.success) {
                    // A success status without data becomes MissingData("data") instead of
                    // success.
                    return responseBody.data
                            ?.asSuccess()
                            ?: UserLevel.MissingData("data").asFailure()
                } else {
                    val code = responseBody.status.errorCode
                    return UserLevel.ApiFailure(code, responseBody.status.description?.takeIf { it.isNotBlank() } ?: responseBody.status.message ?: "").asFailure()
                }
            }
        }
        return UserLevel.Unknown.asFailure()
    }
}
