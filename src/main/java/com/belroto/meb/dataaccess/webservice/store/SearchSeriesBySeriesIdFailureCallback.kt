/*
 * Resumes the suspended series lookup with a ConnectionTimeOut failure whenever the request fails.
 * The code, message and error passed in are ignored, so no failure cause reaches the caller.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SearchSeriesBySeriesIdFailureCallback(private val cont: Continuation<Result<UserSearchSeriesBySeriesId.Failure, UserSearchSeriesBySeriesId.Data>>) : OnFailureCallback {

    override fun onFailure(code: Int, message: String, error: Throwable?) {
        cont.resume(UserSearchSeriesBySeriesId.Failure.ConnectionTimeOut.asFailure())
    }
}
