/*
 * Fetches the user's TheOne points with a forced refresh and hands them to the redeem flow as the
 * coin amount. Any failure counts as zero coins, except an API failure that needs a TheOne login:
 * then a login prompt is shown and the redeem waits for the user to retry.
 */
package com.belroto.meb.store.buybook

import unnamed.AppDispatchers
import unnamed.AppLauncher
import unnamed.ServiceLocator
import unnamed.UserLevel
import unnamed.mapToT1PUserGetProfileFailure as toUserGetProfileFailure

fun BuyBookPresenter.redeemWithMebCoin(usedBookIdList: List<*>) {
    val presenter = this
    AppLauncher.launch(AppDispatchers.main) {
        val userGetProfileResult = ServiceLocator.userApi().getTheOnePoints(forceRefresh = true)
        // A successful but null points value also becomes 0.
        val mtoCoin = if (!userGetProfileResult.isFailure) {
            userGetProfileResult.success ?: 0
        } else {
            val userGetProfileFailure = userGetProfileResult.failure
            if (userGetProfileFailure !is UserLevel.ApiFailure) {
                0
            } else {
                if (userGetProfileFailure.toUserGetProfileFailure().isNeedToLoginTheOne) {
                    presenter.view?.showTheOneLogin {
                        presenter.onClickChooseToRedeem(usedBookIdList = usedBookIdList)
                    }

                    // Leaves the coroutine early, so loading is not hidden and redeemBookForward
                    // is not called on this path; the login callback restarts through
                    // onClickChooseToRedeem.
                    return@launch
                }
                0
            }
        }

        AppLauncher.launch(AppDispatchers.main) {
            presenter.view?.hideLoading()
        }

        redeemBookForward(
            usedBookIdList = usedBookIdList,
            mebCoin = mtoCoin
        )
    }
}
