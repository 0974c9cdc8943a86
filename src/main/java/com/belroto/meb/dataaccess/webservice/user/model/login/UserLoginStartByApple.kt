/*
 * Models the request, reply data and failure results of starting a login with an Apple identity
 * token and authorization code. Request adds device details to the token and code, and Data holds
 * the server's reply fields, all of them nullable. Fail keeps transport and parse failures apart
 * from server replies. Server replies fall under FailWithErrorCode, which attaches a numeric code
 * that matches an entry in ErrorCode.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserLoginStartByApple {

    class Request(
            val id_token: String,
            val code: String,
            val device_id: String,
            val device_name: String,
            val push_device_token: String,
            val device_info: String,
            val device_model: String = Build.DEVICE,
            val os_version: String = "sdk_" + Build.VERSION.SDK_INT,
            val application_info: String
    ) : BaseRequest()


    class Data(
            val token: String?,
            val has_books_in_shelf: Boolean?,
            val apple_user_id: String?,
            val apple_user_email: String?,
            val temp_token: String?
    )

    sealed class Fail {

        object ConnectionTimeOut : Fail()

        object NetworkError : Fail()

        class GsonError(val description: String) : Fail()

        sealed class FailWithErrorCode(val code: Int) : Fail() {
            object UserIsDisabled : Fail.FailWithErrorCode(12)

            object UserIsDeleted : FailWithErrorCode(13)

            /**
             * Takes 888 from ErrorCode, while its siblings use the literals 12, 13 and 14, which
             * equal the matching enum entries.
             */
            object NeedNewVersion : Fail.FailWithErrorCode(ErrorCode.NeedNewVersion.code)

            class DeviceLimit(val tempToken: String? = null) : Fail.FailWithErrorCode(14)

            /**
             * UserNotFound and Unknown take their code at construction, so the NotFoundUser value
             * 16 is not fixed here.
             */
            class UserNotFound(errorCode: Int, val appleUserId: String, val appleUserEmail: String) : Fail.FailWithErrorCode(errorCode)

            class Unknown(errorCode: Int, val description: String) : Fail.FailWithErrorCode(errorCode)
        }
    }

    enum class ErrorCode(val code: Int) {
        UserIsDisabled(12),
        UserIsDeleted(13),
        ErrorDeviceLimit(14),
        NotFoundUser(16),
        NeedNewVersion(888)
    }
}
