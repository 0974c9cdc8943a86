/*
 * Sends the user's token with an Apple access token and code to the userMatchUserToApple call, and
 * turns the reply's status into a Result. The reply is a success of true when the status has no
 * failure. Otherwise it is NetworkFail for a negative error code, or Error carrying the service's
 * code and description.
 */
package com.belroto.meb.dataaccess.webservice.apple

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Links the signed-in user to an Apple account (Settings). */
class UserMatchUserToApple {
    /**
     * Field names follow the service's field names. The Apple access token travels as id_token,
     * and any of the three values may be null.
     */
    class Request(val token: String?, val id_token: String?, val code: String?) : BaseRequest()

    sealed class Fail {
        object NetworkFail : Fail()
        class Error(val code: Int, val description: String) : Fail()
        object UserNotFound : Fail()

        /** The web service's refusals that the settings page explains. */
        sealed class FailWithErrorCode : Fail() {
            object ThisAppleAccountAlreadyMatchWithMeb : FailWithErrorCode()
            object ThisUserAlreadyMatchWithAppleAccount : FailWithErrorCode()
        }
    }

    suspend fun execute(token: String?, appleAccessToken: String?, appleCode: String?): Result<Fail, Boolean> {
        // The failure side is null when the call succeeded, so the elvis returns success at once
        // and only a failed status goes on.
        val status = UsersAPI.sendForStatus("userMatchUserToApple", Request(token, appleAccessToken, appleCode)).failure
            ?: return true.asSuccess()
        // A negative errorCode is read as a network failure. For example, -1 gives NetworkFail,
        // while 97 gives Error(97, description).
        return (if (status.errorCode < 0) Fail.NetworkFail else Fail.Error(status.errorCode, status.description)).asFailure()
    }
}
