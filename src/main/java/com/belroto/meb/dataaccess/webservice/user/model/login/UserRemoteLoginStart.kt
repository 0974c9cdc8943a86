/*
 * Defines the username/password login call: the fields sent to the server, the token data it
 * returns, the ways it can fail, and a lookup from server error text to a message shown to the
 * user. A Request is built with the user's credentials and device details and sent as a
 * BaseRequest, and a successful reply becomes Data. When the server returns an error string,
 * mapErrorMessageToDescription turns it into a bilingual message, in English followed by Thai.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseRequest

class UserRemoteLoginStart {


    /**
     * device_model and os_version take their defaults from Build when the object is constructed,
     * so SDK_INT 29 gives "sdk_29"; all the other fields must be passed in.
     */
    class Request(
        val username: String,
        val password: String,
        val device_id: String,
        val device_name: String,
        val device_info: String,
        val device_model: String = Build.DEVICE,
        val os_version: String = "sdk_${Build.VERSION.SDK_INT}",
        val application_info: String

    ) : BaseRequest()

    class Data(
        val token: String,
        val has_books_in_shelf: Boolean
    )

    sealed class Failure {

        object ConnectionTimeOut : UserRemoteLoginStart.Failure()
        class GsonError(val api: String, val method: String) : UserRemoteLoginStart.Failure()
        /**
         * Holds a numeric errorCode along with a description.
         */
        class Unknown(val errorCode: Int, val description: String) : UserRemoteLoginStart.Failure()
    }

    companion object {

        @JvmStatic
        fun mapErrorMessageToDescription(message: String): String {

            // The branches are tried in order and the first match wins. Most checks match anywhere
            // in the text, so a message that embeds a listed key, such as
            // "x:USERUserLoginStartDataError", still maps to the invalid-credentials text. Only
            // the last credential check needs the key at the start. Any text that matches no
            // branch gets the generic English message.
            return if (message.contains("USERUserLoginIncorrectUsernameOrPassword") ||
                message.contains("USERUserLoginIncorrectUsername") ||
                message.contains("USERUserLoginIncorrectUsernameOrPasswordPublisher") ||
                message.contains("USERUserLoginStartDataPasswordError") ||
                message.contains("USERUserLoginStartDataHashPasswordError") ||
                message.contains("USERUserLoginStartDataError") ||
                message.startsWith("USERUserLoginStartInvalid"))
                "Username or password is invalid.   \nยูเซอร์เนมหรือพาสเวิร์ดไม่ถูกต้อง"
            else if (message.contains("USERUserLoginIncorrectNotConnectServer"))
                "Cannot connect to server, please try again later.   \nไม่สามารถเชื่อมต่อไปยังเซิฟเวอร์ กรุณาลองใหม่ภายหลัง"
            else if (message.contains("USERUserLoginStartErrorDeviceLimit"))
                "Maximum concurrent login exceeded. Please logoff from another device and try again. \nพบการเข้าใช้งานเกินโควต้าที่กำหนดไว้ในเวลาเดียวกัน กรุณาออกจากระบบในเครื่องอื่นก่อนเข้าใช้งานที่เครื่องนี้"
            else
                "Unknown error, please try again later"

        }

    }
}
