/*
 * Maps a failed book-ID lookup to a UserGetMyBookID.Fail reason and hands it as a Failure to a
 * plain function callback, not a coroutine.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID

class UserGetMyBookIdNotSuspendFailureCallback(private val callback: (Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>) -> Unit) : OnFailureCallback {
    override fun onFailure(code: Int, failureDescription: String, cause: Throwable?) {
        // The description text alone picks the reason, and the code and cause are ignored. Both
        // the InvalidToken and InvalidInputToken strings map to InvalidInputToken, and any other
        // text becomes InternetFail.
        callback(when (failureDescription) {
            "MyBooks_userGetMyBookID_NotFoundBook" -> UserGetMyBookID.Fail.NotFoundBook
            "MyBooks_userGetMyBookID_InvalidToken" -> UserGetMyBookID.Fail.InvalidInputToken
            "MyBooks_userGetMyBookID_InvalidInputToken" -> UserGetMyBookID.Fail.InvalidInputToken
            else -> UserGetMyBookID.Fail.InternetFail
        }.asFailure())
    }
}

/** The name MyBookAPI gives it. */
typealias UserGetMyBookIDFail = UserGetMyBookIdNotSuspendFailureCallback
