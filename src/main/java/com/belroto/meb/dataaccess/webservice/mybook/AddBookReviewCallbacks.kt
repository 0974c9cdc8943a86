/*
 * Adapts the web service's string replies to the addBookReview and getBookReview calls into Kotlin
 * values. For adding a review, AddBookReviewCallback parses the body and hands on either data or a
 * failure read from the status message. AddBookReviewFailureCallback maps a failed call to a
 * network failure. The two Suspend lambdas resume a coroutine with a Result, so they can serve as
 * that callback's onFail and onSuccess. For reading reviews, the GetBookReview classes resume
 * their continuation directly. A continuation can be resumed only once, so each instance serves
 * one call.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.asynctask.webservice.parse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewData
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewData
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewItemData
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewRequest
import com.dorvoza.android.lib.gsonx.JsonParseException
import unnamed.toJson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The reply to addBookReview: its data, or the failure its status message names. */
class AddBookReviewCallback(
    private val onFail: (AddBookReviewFailure) -> Unit,
    private val onSuccess: (AddBookReviewData) -> Unit,
    private val method: String,
    private val request: AddBookReviewRequest
) : OnSuccessCallback<String> {
    /**
     * Runs for a reply that arrived. A status that is not successful is still handled here, not by
     * the failure callback.
     */
    override fun onSuccess(result: String) {
        val reply = try {
            result.parse<ResponseBody<AddBookReviewData>>()
        } catch (e: JsonParseException) {
            // The parse error goes to getGsonExceptionStatus together with the API name, method
            // and request as JSON. The caller then gets Unknown, and the return skips the status
            // check below.
            Status.getGsonExceptionStatus(MyBookAPI.API_NAME, method, request.toJson(), e)
            return onFail(AddBookReviewFailure.Unknown)
        }
        // A successful status with no data still counts as success, with a default
        // AddBookReviewData. A failed status becomes a failure chosen from its message.
        if (reply.status.success) onSuccess(reply.data ?: AddBookReviewData())
        else onFail(AddBookReviewFailure.createErrorFromMessage(reply.status.message))
    }
}

class AddBookReviewFailureCallback(private val onFail: (AddBookReviewFailure) -> Unit) : OnFailureCallback {
    /**
     * Any failure of the call itself, whatever its code, is reported as Network carrying only the
     * description.
     */
    override fun onFailure(code: Int, description: String, exception: Throwable?) = onFail(AddBookReviewFailure.Network(description))
}

/**
 * Used as the success lambda, so the suspended caller wakes with a Result holding the data.
 */
class AddBookReviewSuspendSuccess(private val cont: Continuation<Result<AddBookReviewFailure, AddBookReviewData>>) : (AddBookReviewData) -> Unit {
    override fun invoke(data: AddBookReviewData) = cont.resume(data.asSuccess())
}

/**
 * The failure counterpart, waking the caller with a Result holding the failure.
 */
class AddBookReviewSuspendFailure(private val cont: Continuation<Result<AddBookReviewFailure, AddBookReviewData>>) : (AddBookReviewFailure) -> Unit {
    override fun invoke(failure: AddBookReviewFailure) = cont.resume(failure.asFailure())
}

/** The reply to getBookReview: the page count and the page's reviews, or why none came. */
class GetBookReviewSuspendSuccess(
    private val cont: Continuation<Result<GetBookReviewFailure, Pair<Int, List<GetBookReviewItemData>>>>,
    private val method: String,
    private val request: GetBookReviewRequest
) : OnSuccessCallback<String> {
    override fun onSuccess(result: String) {
        val reply = try {
            result.parse<ResponseBody<GetBookReviewData>>()
        } catch (e: JsonParseException) {
            // Unlike the add callback, here the status built from the parse error supplies the
            // failure's description.
            val status = Status.getGsonExceptionStatus(MyBookAPI.API_NAME, method, request.toJson(), e)
            return cont.resume(GetBookReviewFailure(status.description).asFailure())
        }
        val data = reply.data
        // Success needs both a successful status and data. A missing total_page becomes 0 and a
        // missing review_list an empty list, while a successful status without data falls to a
        // failure with the status description.
        cont.resume(
            if (reply.status.success && data != null) Pair(data.total_page ?: 0, data.review_list.orEmpty()).asSuccess()
            else GetBookReviewFailure(reply.status.description).asFailure()
        )
    }
}

class GetBookReviewSuspendFailure(
    private val cont: Continuation<Result<GetBookReviewFailure, Pair<Int, List<GetBookReviewItemData>>>>
) : OnFailureCallback {
    /**
     * The call's code is dropped, and only the description reaches GetBookReviewFailure.
     */
    override fun onFailure(code: Int, description: String, exception: Throwable?) = cont.resume(GetBookReviewFailure(description).asFailure())
}
