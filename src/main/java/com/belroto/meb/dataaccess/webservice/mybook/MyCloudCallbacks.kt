/*
 * Turns the web service's replies to the my-cloud calls into Results that resume a waiting
 * coroutine. These calls move one book to the archive, move all free books to the archive, or
 * search. The two move calls need only the reply's status, which the private reply helper
 * extracts, while the search parses its data too. Each call has a success callback for a reply
 * that arrived and a failure callback for a call that failed. Each callback resumes the
 * continuation it was given, which may happen only once.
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
import com.belroto.meb.dataaccess.webservice.mybook.model.UserMoveAllFreeBookFromMyCloudToArchive
import com.belroto.meb.dataaccess.webservice.mybook.model.UserMoveBookFromMyCloudToArchive
import com.belroto.meb.dataaccess.webservice.mybook.model.UserSearchMyCloud
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The reply's status, or the one made when it could not be read. */
private fun <D> String.reply(method: String): ResponseBody<D> = try {
    // Parses the body with its data typed as Any, then copies only the status into a new
    // ResponseBody<D>. The data is left out whatever its shape.
    parse<ResponseBody<Any>>().let { body ->
        ResponseBody<D>().also { it.status = body.status }
    }
} catch (e: JsonParseException) {
    // A body that cannot be read still yields a status, the one getGsonExceptionStatus builds from
    // the method with an empty request text. The callers below treat it like any other status.
    ResponseBody<D>().also { it.status = Status.getGsonExceptionStatus(MyBookAPI.API_NAME, method, "", e) }
}

class UserMoveBookFromMyCloudToArchiveSuccess(
    private val cont: Continuation<Result<UserMoveBookFromMyCloudToArchive.Failure, UserMoveBookFromMyCloudToArchive.Success>>,
    private val method: String
) : OnSuccessCallback<String> {
    override fun onSuccess(result: String) {
        // A successful status alone means success. Otherwise the failure keeps the status's error
        // code, message and description.
        val status = result.reply<Any>(method).status
        cont.resume(
            if (status.success) UserMoveBookFromMyCloudToArchive.Success.asSuccess()
            else UserMoveBookFromMyCloudToArchive.Failure(status.errorCode, status.message, status.description).asFailure()
        )
    }
}

class UserMoveBookFromMyCloudToArchiveFailure(
    private val cont: Continuation<Result<UserMoveBookFromMyCloudToArchive.Failure, UserMoveBookFromMyCloudToArchive.Success>>
) : OnFailureCallback {
    /**
     * A failed call has no status message, so the failure gets an empty message beside the call's
     * code and description.
     */
    override fun onFailure(code: Int, description: String, exception: Throwable?) =
        cont.resume(UserMoveBookFromMyCloudToArchive.Failure(code, "", description).asFailure())
}

class UserMoveAllFreeBookFromMyCloudToArchiveSuccess(
    private val cont: Continuation<Result<UserMoveAllFreeBookFromMyCloudToArchive.Failure, UserMoveAllFreeBookFromMyCloudToArchive.Success>>,
    private val method: String
) : OnSuccessCallback<String> {
    /**
     * Follows the same status-only rule as the single-book move, for the call that moves all free
     * books.
     */
    override fun onSuccess(result: String) {
        val status = result.reply<Any>(method).status
        cont.resume(
            if (status.success) UserMoveAllFreeBookFromMyCloudToArchive.Success.asSuccess()
            else UserMoveAllFreeBookFromMyCloudToArchive.Failure(status.errorCode, status.message, status.description).asFailure()
        )
    }
}

class UserMoveAllFreeBookFromMyCloudToArchiveFailure(
    private val cont: Continuation<Result<UserMoveAllFreeBookFromMyCloudToArchive.Failure, UserMoveAllFreeBookFromMyCloudToArchive.Success>>
) : OnFailureCallback {
    /**
     * As with the single-book move, the failure gets an empty message beside the code and
     * description.
     */
    override fun onFailure(code: Int, description: String, exception: Throwable?) =
        cont.resume(UserMoveAllFreeBookFromMyCloudToArchive.Failure(code, "", description).asFailure())
}

/** A page of my cloud's search, or why none came. */
class UserSearchMyCloudSuccess(
    private val cont: Continuation<Result<UserSearchMyCloud.Failure, UserSearchMyCloud.Data>>,
    private val method: String
) : OnSuccessCallback<String> {
    /**
     * Unlike the move callbacks, the search needs its data, so the body is parsed with
     * UserSearchMyCloud.Data.
     */
    override fun onSuccess(result: String) {
        val reply = try {
            result.parse<ResponseBody<UserSearchMyCloud.Data>>()
        } catch (e: JsonParseException) {
            // A parse error becomes a failure built from the code, message and description of the
            // status that getGsonExceptionStatus returns.
            val status = Status.getGsonExceptionStatus(MyBookAPI.API_NAME, method, "", e)
            return cont.resume(UserSearchMyCloud.Failure(status.errorCode, status.message, status.description).asFailure())
        }
        val status = reply.status
        val data = reply.data
        // A successful status without data is also a failure, carrying that status's code, message
        // and description.
        cont.resume(
            if (status.success && data != null) data.asSuccess()
            else UserSearchMyCloud.Failure(status.errorCode, status.message, status.description).asFailure()
        )
    }
}

class UserSearchMyCloudFailure(private val cont: Continuation<Result<UserSearchMyCloud.Failure, UserSearchMyCloud.Data>>) : OnFailureCallback {
    override fun onFailure(code: Int, description: String, exception: Throwable?) =
        cont.resume(UserSearchMyCloud.Failure(code, "", description).asFailure())
}
