/*
 * Stores an InternetError failure, holding the connector's failure value, in the shared
 * ResultHolder when the related-books request fails.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated
import unnamed.ResultHolder

internal class UserGetBooksRelatedFailureCallback(private val mHolder: ResultHolder) :
    (ApiConnectorSuspend.Failure) -> Unit {

    override fun invoke(it: ApiConnectorSuspend.Failure) {
        mHolder.value = UserGetBooksRelated.Failure.InternetError(it).asFailure()
    }
}
