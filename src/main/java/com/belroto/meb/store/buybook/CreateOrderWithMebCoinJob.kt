/*
 * Places an order paid with Meb coins and turns the result into view calls on the presenter. It
 * launches a main-dispatcher coroutine and sends the request through
 * ServiceLocator.idListConverter(). On success it shows the created order. On failure it maps each
 * rejection reason to a specific dialog or error. Both branches hide loading inside a nested
 * launch and clear the checkout-in-progress flag. Some reasons restart the purchase through
 * forward helpers on the presenter, reusing these arguments.
 */
package com.belroto.meb.store.buybook

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin
import unnamed.AppDispatchers
import unnamed.AppLauncher
import unnamed.OrderResult
import unnamed.ServiceLocator
import unnamed.UIUtils
import unnamed.nullToEmpty
import unnamed.nullToEmptyList

/**
 * selectedBookId is not sent with the order; it is only handed on to the similar-book and
 * promotion-ended dialogs.
 */
fun BuyBookPresenter.createOrderWithMebCoin(
    usedBookIdList: List<*>,
    promoCode: String?,
    addMebCoin: Boolean,
    addMebStamp: Boolean,
    usedStampIdList: List<*>? = null,
    usedStampCount: Int = 0,
    selectedBookId: String? = null,
    selectedPackageIdList: List<*>? = null
) {
    // Captured under a plain name so the nested lambdas below refer to this presenter explicitly.
    val presenter = this
    AppLauncher.launch(AppDispatchers.main) {
        // A null promoCode goes out through nullToEmpty, and isAddPackage is true exactly when a
        // promo code was given: "ABC" sends true, null sends false.
        val createOrderWithMebCoinResult = ServiceLocator.idListConverter().createOrderWithMebCoin(
            usedBookIdList = usedBookIdList,
            promoCode = nullToEmpty(promoCode),
            isAddPackage = promoCode != null,
            addMebCoin = addMebCoin,
            addMebStamp = addMebStamp,
            usedStampIdList = usedStampIdList,
            usedStampCount = usedStampCount,
            selectedPackageIdList = selectedPackageIdList
        )

        createOrderWithMebCoinResult
            .onSuccess {
                // UI work runs in its own main launch, while setCheckoutInProgressStatic below
                // sits outside it, so the flag is cleared from the callback itself rather than
                // inside the view update.
                AppLauncher.launch(AppDispatchers.main) {
                    presenter.view?.hideLoading()

                    val title =
                        UIUtils.getString(R.string.pay_with_meb_coin_title)

                    // The order id comes from the success payload, and 802 is passed through
                    // unchanged as theOneServiceCode.
                    presenter.view?.showMebCoinOrderCreated(
                        title = title,
                        orderId = it.orderId,
                        theOneServiceCode = 802
                    )
                }

                setCheckoutInProgressStatic(presenter, false)
            }
            .onFail {
                AppLauncher.launch(AppDispatchers.main) {
                    presenter.view?.hideLoading()

                    // NoResponse shows a network error and Rejected is unpacked by reason; any
                    // other failure only hides loading and shows no message.
                    when (it) {
                        OrderResult.Failure.NoResponse -> {
                            presenter.view?.showNetworkError()
                        }

                        is OrderResult.Failure.Rejected -> when (it.reason) {
                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.InvalidToken -> {
                                presenter.view?.showInvalidToken()
                            }

                            // Empty success, connection failure and unknown reasons all fall back
                            // to the generic network error.
                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.SuccessWithNoData,
                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.InternetFail,
                                -> {
                                presenter.view?.showNetworkError()
                            }

                            is RequestBuyBookAndSubscriptionViaMebCoin.Fail.Unknown -> {
                                presenter.view?.showNetworkError()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.PromoCodeAlreadyUsed -> {
                                presenter.view?.showPromoCodeAlreadyUsed()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.NotFoundBookIdOrPackageId,
                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.NotFoundBook,
                                -> {
                                presenter.view?.showBookNotFound()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.NotFoundSubscriptionPackage -> {
                                presenter.view?.showSubscriptionPackageNotFound()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.NotFoundBuffet -> {
                                presenter.view?.showBuffetNotFound()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.NeedVerifyIdCard -> {
                                presenter.view?.showIdCardVerificationRequired()
                            }

                            RequestBuyBookAndSubscriptionViaMebCoin.Fail.AlreadyHaveSomeInPackage -> {
                                // The retry runs only if the user accepts the dialog. It re-enters
                                // payWithMebCoinForward with the same book ids, promo code and
                                // stamp flag, and true as its third argument. The stamp ids, stamp
                                // count and package selection are not carried over.
                                presenter.view?.showAlreadyHaveInPackage {
                                    presenter.payWithMebCoinForward(
                                        usedBookIdList,
                                        promoCode,
                                        true,
                                        addMebStamp
                                    )
                                }
                            }

                            is RequestBuyBookAndSubscriptionViaMebCoin.Fail.HaveSimilarBookNameInShelf -> {
                                // A missing list in the failure reason becomes an empty one, so
                                // the dialog gets a list rather than null.
                                val similarBookList =
                                    nullToEmptyList(it.reason.similarBookList)
                                // isAddPackage is filled from addMebCoin here, not from the
                                // promo-code check used in the request, and isBuyFromMyStore is
                                // fixed to true.
                                presenter.showSimilarBookDialogForward(
                                    similarBookList = similarBookList,
                                    usedBookIdList = usedBookIdList,
                                    promoCode = promoCode,
                                    isAddPackage = addMebCoin,
                                    selectedBookId = selectedBookId,
                                    isBuyFromMyStore = true
                                )
                            }

                            is RequestBuyBookAndSubscriptionViaMebCoin.Fail.PromotionEnded -> {
                                // Stamp ids are forwarded here, but the stamp count and package
                                // selection are not; the ended-promotion books come straight from
                                // the failure reason.
                                presenter.showPromotionEndedDialogForward(
                                    promotionEndedBookList = it.reason.promotionEndedBookList,
                                    usedBookIdList = usedBookIdList,
                                    promoCode = promoCode,
                                    isAddPackage = addMebCoin,
                                    addMebStamp = addMebStamp,
                                    usedStampIdList = usedStampIdList,
                                    selectedBookId = selectedBookId,
                                    isBuyFromMyStore = true
                                )
                            }
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }

                // Runs for every failure, including the ignored ones, so the checkout flag is
                // reset whatever the reason.
                setCheckoutInProgressStatic(presenter, false)
            }
    }
}
