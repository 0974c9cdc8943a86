/*
 * Models a login sent with a hashed password, and maps raw server error messages to text shown to
 * the user. Request and Data mirror the body and reply of the call. Failure separates timeouts,
 * coded errors and parse errors. mapErrorMessageToDescription searches the message for known error
 * keys and picks Thai or English text from the app's language index.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build

import com.belroto.meb.R
import com.belroto.meb.asynctask.webservice.BaseRequest

import unnamed.AppLogger
import unnamed.LocalizationHelper

class UserLoginWithHashPassword {

    class Request(
            val username: String,
            val hash_password: String,
            val device_id: String,
            val device_name: String,
            val device_info: String,
            val device_model: String = Build.DEVICE,
            val os_version: String = "sdk_" + Build.VERSION.SDK_INT,
            val application_info: String
    ) : BaseRequest()

    class Data(
            val token: String,
            val has_books_in_shelf: Boolean,
            val temp_token: String?
    )

    sealed class Failure {

        object ConnectionTimeOut : Failure()

        class Unknown(
                val errorCode: Int,
                val description: String
        ) : Failure()

        /**
         * Records the api and method names instead of a description.
         */
        class GsonError(
            val api: String,
            val method: String
        ) : Failure()
    }

    companion object {

        @JvmStatic
        fun mapErrorMessageToDescription(message: String?): String {
            // A null message, an empty one and the literal text "null" all give this English
            // message, whatever the language.
            if (message == null || "" == message || "null" == message) {
                return "unknown error, please try again later"
            }

            var finalErrorMessage: String = message

            // language index 0 selects the Thai texts
            val isLanguageTH = AppLogger.getLanguage() == 0

            // Checks run in order and the first matching key wins. A message that matches no key
            // is returned unchanged, so "timeout" stays "timeout".
            if (message.contains("USERUserLoginIncorrectUsernameOrPassword")) {
                finalErrorMessage =
                        if (isLanguageTH) "ยูเซอร์เนมหรือพาสเวิร์ดไม่ถูกต้อง" else "Username or password is invalid"
            } else if (message.contains("USERUserLoginStartDataPasswordError")
                    || message.contains("USERUserLoginStartDataHashPasswordError")
            ) {
                finalErrorMessage =
                        if (isLanguageTH) "ยูเซอร์เนมหรือพาสเวิร์ดไม่ถูกต้อง" else "Username or password is invalid"
            } else if (message.contains("USERUserLoginStartErrorDeviceLimit")) {
                // This text comes from string resources instead of the language flag.
                finalErrorMessage = LocalizationHelper.getString(R.string.devicelimit_alert)
            } else if (message.contains("USERUserLoginStartDataError")) {
                finalErrorMessage =
                        if (isLanguageTH) "กรุณากรอกยูเซอร์เนมและพาสเวิร์ดให้ครบถ้วนเพื่อเข้าสู่ระบบ" else "Please fill in username to request a new password."
            }
            return finalErrorMessage
        }
    }

}
