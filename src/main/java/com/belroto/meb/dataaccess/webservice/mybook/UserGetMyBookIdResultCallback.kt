/*
 * Adapts a coroutine Continuation to the plain function callback used by the book-ID lookup, so a
 * suspending caller can await the Result.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID
import kotlin.coroutines.Continuation

class UserGetMyBookIdResultCallback(private val continuation: Continuation<Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>>) : Function1<Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>, Unit> {
    override fun invoke(p1: Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>) {
        // Every Result, Failure included, resumes as a normal value through kotlin.Result.success,
        // so the awaiting coroutine never gets an exception from here.
        continuation.resumeWith(kotlin.Result.success(p1))
    }
}

/** The name MyBookAPI gives it. */
typealias UserGetMyBookIDSuspendCallback = UserGetMyBookIdResultCallback
