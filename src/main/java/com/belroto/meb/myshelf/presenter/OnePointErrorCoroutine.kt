/*
 * Dispatches on the UserLevel subtype of the result's failure, and each branch reaches the view
 * only through getView(), so nothing is shown when the view is null.
 */
package com.belroto.meb.myshelf.presenter

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.t1p.T1PAPI
import unnamed.StringResources as ErrorResponses
import unnamed.StringResources as FailureMessages
import unnamed.mapToT1PUserGetProfileFailure as toUserGetProfileFailure

/**
 * Reports a failed one-point request to the view. A profile failure that needs a
 * login opens the login flow with a callback that shows the point again.
 */
internal class OnePointErrorCoroutine(
    private val presenter: MyShelfFragmentPresenter,
    private val result: Result<*, *>,
) {
    fun run() {
        // Requires a non-null failure of type UserLevel; otherwise the !! or the cast throws.
        val level = result.failure!! as unnamed.UserLevel
        when (level) {
            is unnamed.UserLevel.ApiFailure -> {
                val failure: T1PAPI.UserGetProfileApiFailure = level.toUserGetProfileFailure()
                // A failure that needs a login passes onClickShowTheOnePoint as the login
                // callback; any other API failure shows the mapped failure's message.
                if (failure.isNeedToLoginTheOne) {
                    presenter.getView()?.goToLogin { presenter.onClickShowTheOnePoint() }
                } else {
                    presenter.getView()?.showToast(failure.message)
                }
            }
            is unnamed.UserLevel.ConnectionFailure -> {
                presenter.getView()?.showToast(
                    ErrorResponses.getString(R.string.error_description_connection_failure),
                )
            }
            is unnamed.UserLevel.OtherFailure, unnamed.UserLevel.GenericFailure ->
                presenter.getView()?.showToast(FailureMessages.describe(level))
        }
    }
}
