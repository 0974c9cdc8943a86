/*
 * Turns a failed multiple-optkey request into a Failure result that carries the failure
 * description, and resumes the suspended coroutine with it.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyBookData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UserGetMultipleOptkeyAsyncFailureCallback(private val cont: Continuation<Result<String, List<UserGetMultipleOptkeyBookData>>>) : OnFailureCallback {
    override fun onFailure(code: Int, failureDescription: String, cause: Throwable?) {
        // The code and cause are ignored, so the caller gets only the description string.
        cont.resume(failureDescription.asFailure())
    }
}

/** The name MyBookAPI gives it. */
typealias UserGetMultipleOptkeyAsyncFailure = UserGetMultipleOptkeyAsyncFailureCallback
