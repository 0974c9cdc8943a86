/*
 * Turns a failed similar-in-shelf request into a Failure result that carries the failure
 * description, and resumes the suspended coroutine with it.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UserCheckSimilarInMyShelfFailureCallback(private val cont: Continuation<Result<String, UserCheckSimilarInMyShelfData>>) : OnFailureCallback {
    override fun onFailure(code: Int, failureDescription: String, cause: Throwable?) {
        // The code and cause are dropped, so only the description reaches the caller; a
        // Continuation may be resumed only once.
        cont.resume(failureDescription.asFailure())
    }
}

/** The name MyBookAPI gives it. */
typealias UserCheckSimilarInMyShelfFailure = UserCheckSimilarInMyShelfFailureCallback
