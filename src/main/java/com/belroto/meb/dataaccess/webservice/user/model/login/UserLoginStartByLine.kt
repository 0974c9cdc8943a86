/*
 * Models the request, reply data and failures of starting a login with a LINE access token. Every
 * Fail carries a code in its base class. Local failures use negative values: timeout -1, no
 * internet -7 and parse error -2. Server failures use the positive codes also listed in ErrorCode.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserLoginStartByLine {

    class Request(
            val line_access_token: String,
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
            val line_user_id: String?,
            val display_name: String?,
            val picture_url: String?,
            val temp_token: String?
    )

    sealed class Fail(val code: Int) {

        object ConnectionTimeOut : Fail(-1)

        object NeedNewVersion : Fail(ErrorCode.NeedNewVersion.code)

        object UserIsDisabled : Fail(8)

        object UserIsDeleted : Fail(9)

        object NoInternet : Fail(-7)

        /**
         * Keeps the server's Data, such as line_user_id and display_name, for the code 11 reply.
         */
        class NotFoundUser(val data: Data?) : Fail(11)

        class DeviceLimit(val tempToken: String? = null) : Fail(13)

        /**
         * Keeps whatever code the server sent.
         */
        class Unknown(errorCode: Int, val description: String) : Fail(errorCode)

        class GsonError(val description: String) : Fail(-2)
    }

    enum class ErrorCode(val code: Int) {
        UserIsDisabled(8),
        UserIsDeleted(9),
        NotFoundUser(11),
        ErrorDeviceLimit(13),
        NeedNewVersion(888)
    }
}
