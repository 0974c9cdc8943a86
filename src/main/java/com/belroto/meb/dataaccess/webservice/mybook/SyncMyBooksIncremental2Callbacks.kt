/*
 * Resumes a coroutine waiting on a page of the shelf's incremental sync with a Result. It sorts
 * the reply into data or a kind of SyncMyBooksIncremental2.Failure the caller can act on. The
 * success callback handles replies that arrived, and the failure callback handles calls that did
 * not. Each continuation takes one resume.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.parse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncMyBooksIncremental2
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private typealias SyncResult = Result<SyncMyBooksIncremental2.Failure, SyncMyBooksIncremental2.Data>

/** A page of the shelf's sync, or the failure its status tells. */
class SyncMyBooksIncremental2Success(private val cont: Continuation<SyncResult>, private val method: String) : OnSuccessCallback<String> {
    override fun onSuccess(result: String) {
        val reply = try {
            result.parse<ResponseBody<SyncMyBooksIncremental2.Data>>()
        } catch (e: JsonParseException) {
            // An unreadable body becomes GsonError with the API name and method; no status is
            // built for it.
            return cont.resume(SyncMyBooksIncremental2.Failure.GsonError(MyBookAPI.API_NAME, method).asFailure())
        }
        val status = reply.status
        val data = reply.data
        cont.resume(
            when {
                status.success && data != null -> data.asSuccess()
                status.success -> SyncMyBooksIncremental2.Failure.SuccessWithNoData(status.description).asFailure()
                status.errorCode == 97 || status.message == "MYBOOKInvalidToken" -> SyncMyBooksIncremental2.Failure.InvalidToken.asFailure()
                status.message == "MYBOOKInvalidAppVersion" -> SyncMyBooksIncremental2.Failure.InvalidAppVersion.asFailure()
                else -> SyncMyBooksIncremental2.Failure.Unknown(status.errorCode, status.description).asFailure()
            }
        )
    }
}

/** The sync's call failed: the connection (-1) or otherwise. */
class SyncMyBooksIncremental2Failure(private val cont: Continuation<SyncResult>) : OnFailureCallback {
    /**
     * Only code -1 is read as a timeout. For example, -2 or 500 gives Unknown with that code and
     * the description.
     */
    override fun onFailure(code: Int, description: String, exception: Throwable?) = cont.resume(
        if (code == -1) SyncMyBooksIncremental2.Failure.ConnectionTimeOut.asFailure()
        else SyncMyBooksIncremental2.Failure.Unknown(code, description).asFailure()
    )
}
