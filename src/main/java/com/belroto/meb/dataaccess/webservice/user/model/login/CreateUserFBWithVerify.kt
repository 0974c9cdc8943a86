/*
 * Types for creating a Facebook-linked user: Request holds the fields to send, Success is a
 * data-free singleton, and Fail is either NetworkFail or an Error with a message.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest

class CreateUserFBWithVerify {

    /**
     * Only formattedBirthDay and email may be null, and news_letter and accept_agreement are Ints
     * rather than Booleans.
     */
    class Request(
        val facebook_id: String,
        val facebook_token_for_business: String,
        val username: String,
        val firstname: String,
        val lastname: String,
        val gender: String,
        val formattedBirthDay: String?,
        val email: String?,
        val display_name: String,
        val news_letter: Int,
        val accept_agreement: Int
    ) : BaseRequest()

    object Success

    sealed class Fail {

        object NetworkFail : Fail()

        class Error(val message: String) : Fail()
    }
}
