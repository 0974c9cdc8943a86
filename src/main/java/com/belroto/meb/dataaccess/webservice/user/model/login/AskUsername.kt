/*
 * Request carries an email, Success is a singleton, and Fail is either NetworkFail or an Error
 * that holds a message.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest

class AskUsername {

    class Request(val email: String) : BaseRequest()

    object Success

    sealed class Fail {

        object NetworkFail : Fail()

        class Error(val message: String) : Fail()
    }
}
