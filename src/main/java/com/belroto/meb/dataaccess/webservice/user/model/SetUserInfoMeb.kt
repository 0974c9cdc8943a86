/*
 * Holds the profile-update request and maps the server's failing Status to a Fail. Codes -1 and -2
 * and the token code 97 are checked first; after them the message key picks a field-level
 * DataError or another named failure. Unknown keeps the message key, or the description when the
 * key is empty.
 */
package com.belroto.meb.dataaccess.webservice.user.model

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.Status

/** Users.setUserInfoMeb: saves the user's profile, confirmed with the current password. */
class SetUserInfoMeb {
    /**
     * password and new_password are both plain or both MD5, as is_hash_password (1 or 0) says;
     * UsersAPI.setUserInfoMeb fills all three together.
     */
    class Request(
        token: String, val firstname: String?, val lastname: String?, val gender: String?, val birthday: String?,
        val email: String?, val news_letter: Int, val password: String?, val is_hash_password: Int,
        val display_name: String?, val new_password: String?, val language: String?, val pin: String?
    ) : BaseRequestWithToken(token)

    sealed class Fail {
        object TokenError : Fail()
        /**
         * There is one object for each field the server rejected, named after the suffix of its
         * message key.
         */
        sealed class DataError : Fail() {
            object Email : DataError()
            object DisplayName : DataError()
            object FirstName : DataError()
            object LastName : DataError()
            object BirthDay : DataError()
            object Gender : DataError()
            object IsHashPassword : DataError()
            object Token : DataError()
            object NewsLetter : DataError()
        }
        object DisplayNameAlreadyHaveInSystem : Fail()
        object ProcessUpdateNewsLetterError : Fail()
        object ConnectionTimeOut : Fail()
        /**
         * api and method name the call whose reply could not be read; from always passes Users and
         * setUserInfoMeb.
         */
        class GsonError(val api: String, val method: String) : Fail()
        class Unknown(val description: String) : Fail()

        /**
         * Example: USERCreUserInvalidDisplayname and USERSetUserInfoDataErrorDisplayName both give
         * DataError.DisplayName, and an unlisted key such as "X" gives Unknown("X").
         */
        companion object {
            /** The failure the server's message key names; other keys are Unknown with the key. */
            fun from(status: Status): Fail = when (status.errorCode) {
                -1 -> ConnectionTimeOut
                -2 -> GsonError("Users", "setUserInfoMeb")
                // A code checked here takes precedence over the message key, so code 97 is
                // TokenError even when a DataError key comes with it.
                97 -> TokenError
                else -> when (status.message) {
                    "USERSetUserInfoDataErrorEmail" -> DataError.Email
                    "USERCreUserInvalidDisplayname", "USERSetUserInfoDataErrorDisplayName" -> DataError.DisplayName
                    "USERSetUserInfoDataErrorFirstname" -> DataError.FirstName
                    "USERSetUserInfoDataErrorLastname" -> DataError.LastName
                    "USERSetUserInfoDataErrorBirthday" -> DataError.BirthDay
                    "USERSetUserInfoDataErrorGender" -> DataError.Gender
                    "USERSetUserInfoDataErrorIsHashPassword" -> DataError.IsHashPassword
                    "USERSetUserInfoDataErrorToken" -> DataError.Token
                    "USERSetUserInfoDataErrorNewsLetter" -> DataError.NewsLetter
                    "USERSetUserInfoDisplayNameAlreadyHaveInSystem" -> DisplayNameAlreadyHaveInSystem
                    "USERSetUserInfoProcessUpdateNewsLetterError" -> ProcessUpdateNewsLetterError
                    else -> Unknown(status.message.ifEmpty { status.description })
                }
            }
        }
    }
}
