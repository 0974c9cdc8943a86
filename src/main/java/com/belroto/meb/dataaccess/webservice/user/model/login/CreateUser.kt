package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest

/** Creates an account with only a username and password (a guest's). */
class CreateUser {
    class Request(
        val username: String,
        val hash_password: String
    ) : BaseRequest()

    class Data(val user_id: String)

    companion object {
        /**
         * This is the message key the server gives when the username is already taken.
         */
        const val ALREADY_HAVE_USER = "USERCreUserAlreadyHaveUser"
    }
}
