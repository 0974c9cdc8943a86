package com.belroto.meb.store.buybook

import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.UsedStampDetail
import com.belroto.one.TheOneVerifyDialogResult
import kotlinx.coroutines.launch
import unnamed.RedeemWithTheOneResult
import unnamed.ServiceLocator
import unnamed.UiScope
import unnamed.launchSafely
import unnamed.parseSimilarBooks
import unnamed.toBookList

class BuyBookPresenter {

    /**
     * Sends the current withdraw amount and stamp limits to the repository to get the
     * per-publisher stamp split.
     */
    private fun calculateUseStamp(
        payWithMebCoinViewModel: PayWithMebCoinViewModel,
        onDone: () -> Unit
    ) {
        launch {
            val stampAmountUsePublisherList: List<UsedStampDetail> = payWithMebCoinViewModel.stampAmountUsePublisherList
            val stampMebMaxAmountUse = payWithMebCoinViewModel.stampMebMaxAmountUse
            val stampMaxAmountAll = payWithMebCoinViewModel.stampMaxAmountAll
            val stampAmountWithdraw = payWithMebCoinViewModel.stampAmountWithdraw.get()
            ServiceLocator.repository()
                .getUseStampCalculation(stampAmountWithdraw, stampMaxAmountAll, stampMebMaxAmountUse, stampAmountUsePublisherList)
                .onSuccess {
                    // Only the success path updates the view model; on failure the previous stamp
                    // detail stays as it was.
                    payWithMebCoinViewModel.updateUseStampDetail(it.stampDetailList, it.totalUseStampAmount)
                    // The callback is posted to the UI scope because the repository result arrives
                    // inside the background launch.
                    UiScope.launchSafely {
                        onDone()
                    }
                }
                .onFail {
                    // onDone runs on both outcomes so the caller can always finish its waiting
                    // state, even when the calculation fails.
                    UiScope.launchSafely {
                        onDone()
                    }
                }
        }
    }

    /**
     * Redeems the given stamps against points and turns each failure kind into its own prompt or
     * retry.
     */
    private fun redeemWithTheOnePoint(
        pointEnough: List<Stamp>,
        forceVerify: Boolean,
        usingPoint: Int = 0,
        usedStampDetailList: List<UsedStampDetail>?,
        verifyResult: TheOneVerifyDialogResult?
    ) {
        launch {
            ServiceLocator.repository()
                .redeemWithTheOne(pointEnough, forceVerify, usingPoint, usedStampDetailList, verifyResult)
                .onSuccess {
                    UiScope.launchSafely {
                        // Both hide calls run on success; stampRedeemInProgress is reset only
                        // after navigation has been started.
                        view?.hideLoadingAndNavigateToOrder()
                        view?.hideLoading()
                        stampRedeemInProgress = false
                    }
                }
                .onFail { error ->
                    UiScope.launchSafely {
                        // Loading is hidden before any error handling so each failure prompt
                        // appears over a cleared screen.
                        view?.hideLoading()

                        when (error) {
                            RedeemWithTheOneResult.Fail.ConnectionTimeout -> {
                                view?.showRequestTimeoutError()
                            }

                            RedeemWithTheOneResult.Fail.InvalidToken -> {
                                view?.showLoginError()
                            }

                            RedeemWithTheOneResult.Fail.NoData -> {
                                // show user "stamp redeem fail" & retry option
                                view?.showRequestWithRetry {
                                    // No-data failures retry through the checkout routing, so a
                                    // pending rent or price ticket is honoured before redeeming
                                    // again.
                                    checkoutWithUsedStampsForward(
                                        pointEnough,
                                        forceVerify,
                                        usingPoint,
                                        usedStampDetailList,
                                        verifyResult
                                    )
                                }
                            }

                            is RedeemWithTheOneResult.Fail.SimilarBooks -> {
                                val books = parseSimilarBooks(error.similarBooks.toBookList())
                                view?.showSimilarBooks(books) {
                                    // Retry after the similar-books prompt always forces
                                    // verification and drops usingPoint back to its default of 0,
                                    // while the stamp details and verify result are kept.
                                    redeemWithTheOnePoint(
                                        pointEnough,
                                        true,
                                        usedStampDetailList = usedStampDetailList,
                                        verifyResult = verifyResult
                                    )
                                }
                            }

                            is RedeemWithTheOneResult.Fail.Message -> {
                                view?.showMessage(error.errorMsg)
                            }

                            is RedeemWithTheOneResult.Fail.VerifyRequired -> {
                                // The result of the verify prompt replaces the earlier
                                // verifyResult for the retried checkout; all other arguments are
                                // passed through unchanged.
                                view?.showVerifyPrompt(error) { result ->
                                    checkoutWithUsedStampsForward(
                                        pointEnough,
                                        forceVerify,
                                        usingPoint,
                                        usedStampDetailList,
                                        result)
                                }
                            }
                        }
                        // Cleared after any failure branch has shown its prompt, so a retry
                        // started from that prompt runs with the flag already false.
                        stampRedeemInProgress = false
                    }
                }
        }
    }

    /**
     * Routes checkout by the pending ticket: rent and price tickets navigate to their order
     * screens, anything else redeems with points.
     */
    private fun checkoutWithUsedStampsForward(
        pointEnough: List<Stamp>,
        forceVerify: Boolean,
        usingPoint: Int,
        usedStampDetailList: List<UsedStampDetail>?,
        verifyResult: TheOneVerifyDialogResult?
    ) {
        val view = view as? StampStoreView
        // The ticket is consumed here: every branch yields null, so a later call with no new
        // ticket set falls through to the redeem path.
        checkoutTicket = when (checkoutTicket) {
            CheckoutTicket.RentStamp -> {
                view?.navigateToOrderRent(
                    instantLease = true,
                    priceAndPoint = null,
                    usedStampDetailList = usedStampDetailList,
                    quantity = 1
                )
                null
            }
            CheckoutTicket.PriceFairy -> {
                view?.navigateToOrderPriceFairy(
                    instantLease = true,
                    priceAndPoint = null,
                    usedStampDetailList = usedStampDetailList,
                    quantity = 1
                )
                null
            }
            else -> {
                redeemWithTheOnePoint(pointEnough, forceVerify, usingPoint, usedStampDetailList, verifyResult)
                null
            }
        }
    }

}
