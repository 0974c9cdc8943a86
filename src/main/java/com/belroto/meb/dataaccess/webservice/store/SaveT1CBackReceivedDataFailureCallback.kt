/*
 * Resumes the waiting coroutine with a ConnectionTimeOut failure for any transport failure of the
 * save request.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.store.model.theone.SaveT1CBackReceivedData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SaveT1CBackReceivedDataFailureCallback(private val cont: Continuation<Result<SaveT1CBackReceivedData.Failure, SaveT1CBackReceivedData.Data>>) : OnFailureCallback {

    override fun onFailure(code: Int, message: String, error: Throwable?) {
        // The code, message and error are all dropped, so every failure reaching this callback
        // looks the same to the caller.
        cont.resume(SaveT1CBackReceivedData.Failure.ConnectionTimeOut.asFailure())
    }
}
