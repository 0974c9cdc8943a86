/*
 * Holds the request of the verified-registration call and turns its failing Status into a Fail. A
 * negative code is a network failure, the message key USERCreUserAlreadyHaveUser is a taken
 * username, and any other failure is an Error carrying the server's description. mapToDescription
 * gives the text to show for each of the three.
 */
package com.belroto.meb.dataaccess.webservice.user

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.Status

/** Registers an account (a verified e-mail or phone, or a partner-card member). */
class UserCreateUserWithVerify {
    /**
     * Only username, hash_password, email, firstname and lastname have to be passed; every other
     * field defaults to null.
     */
    class Request(
        val username: String?,
        val hash_password: String?,
        val email: String?,
        val display_name: String? = null,
        val gender: Int? = null,
        val birthday: String? = null,
        val firstname: String?,
        val lastname: String?,
        val news_letter: Int? = null,
        val user_type: Int? = null,
        val phone: String? = null,
        val otp_ref: String? = null,
        val otp_code: String? = null,
        val accept_agreement: Int? = null,
        val user_id: String? = null,
        val tos_version: Int? = null,
        val pp_version: Int? = null,
        val customer_mobile_id: String? = null
    ) : BaseRequest()

    sealed class Fail {
        object NetworkFail : Fail()
        object UserAlreadyHaveUser : Fail()
        class Error(val description: String) : Fail()

        fun mapToDescription(): String = when (this) {
            NetworkFail -> "There is a connection error. Cannot connect server"
            /**
             * A fixed English message followed by a Thai one, joined by a blank line.
             */
            UserAlreadyHaveUser -> "Username has already been used, please change username or login with your account. \n\nยูเซอร์เนมนี้มีคนใช้แล้ว กรุณาเปลี่ยนยูเซอร์เนม"
            is Error -> description
        }

        companion object {
            /**
             * The checks run in order, so a negative code such as -1 is a NetworkFail even when a
             * message key came with it.
             */
            fun from(status: Status): Fail = when {
                status.errorCode < 0 -> NetworkFail
                status.message == "USERCreUserAlreadyHaveUser" -> UserAlreadyHaveUser
                else -> Error(status.description)
            }
        }
    }
}
