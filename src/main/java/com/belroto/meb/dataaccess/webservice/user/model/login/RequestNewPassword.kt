/*
 * Types for requesting a new password by username, plus mapFromMessage, which turns a server
 * message string into a typed Fail case.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest

class RequestNewPassword {

    class Request(val username: String) : BaseRequest()

    object Success

    sealed class Fail {

        object NetworkFail : Fail()
        object DataError : Fail()
        object NoHaveUser : Fail()
        object CanNotSendEmail : Fail()
        object UnknownError : Fail()
        class Error(val message: String) : Fail()

        companion object {

            /**
             * Checks run top to bottom and the first match wins; most codes need an exact match,
             * and two need only a substring match.
             */
            fun mapFromMessage(message: String?): Fail {
                return when {
                    // A null or empty message counts as a network failure, not a server error.
                    message.isNullOrEmpty() -> NetworkFail
                    message == "USERReqNewPassDataError" -> DataError
                    message == "USERReqNewPassNoHaveUser" -> NoHaveUser
                    message == "USERReqNewPassCanNotSendEmail" -> CanNotSendEmail
                    // A message that contains either of these codes anywhere also maps to
                    // CanNotSendEmail; for example, "x USERReqNewPassNoEmail" still matches.
                    message.contains("USERReqNewPassEmailUnAvailable") -> CanNotSendEmail
                    message.contains("USERReqNewPassNoEmail") -> CanNotSendEmail
                    message == "USERReqNewPassUnknownError" -> UnknownError
                    else -> Error(message)
                }
            }
        }
    }
}
