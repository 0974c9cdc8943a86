/*
 * Runs one pre-checkout request for a book purchase and turns its result into the next UI step on
 * the main dispatcher. The constructor captures every checkout parameter, and invoke() sends them
 * to the order repository. On success, a positive stamp count opens a payment dialog, either for
 * meb coin or for The One points. A zero or negative stamp count instead forwards straight to
 * payment, or to a points redemption or shortage message. On failure, loading is cleared and each
 * failure kind maps to its own view message, forwarding dialog or retry prompt.
 */
package com.belroto.meb.store.buybook

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.dialog.stamp.mapToUsedStampDetailList

import unnamed.Book
import unnamed.LambdaLauncher
import unnamed.LaunchDispatcher
import unnamed.PreCheckoutResult
import unnamed.ServiceLocator
import unnamed.UIUtils
import unnamed.toNonNull
import unnamed.toNonNullList

/**
 * Holds one checkout attempt's parameters for a single invoke() call. fastType and t1cType are
 * each compared with a PreCheckoutState status to choose the flow. count is the stamp count
 * forwarded when the response reports no stamps. pointCost is only required for the redemption
 * branch.
 */
class PreCheckoutFetchCoroutine(
    private val presenter: BuyBookPresenter,
    private val books: List<Book>,
    private val bookIds: String?,
    private val allowStamps: Boolean,
    private val allowTheOne: Boolean,
    private val stamps: List<BuyBookStampParameters>?,
    private val fastType: Int,
    private val t1cType: Int,
    private val count: Int,
    private val bookName: String?,
    private val pointCost: Int?
) {
    /**
     * Suspends only for the repository call; the view work in both outcomes is handed to
     * LambdaLauncher on the main dispatcher.
     */
    suspend operator fun invoke() {
        // forBookIds tells the repository whether ids were supplied, because bookIds itself is
        // always passed through toNonNull().
        ServiceLocator.provideOrderRepository().getPreCheckoutDetail(
            books = books,
            bookIds = bookIds.toNonNull(),
            forBookIds = bookIds != null,
            allowStamps = allowStamps,
            allowTheOne = allowTheOne,
            stamps = stamps,
            preCheckoutState = fastType,
            t1cType = t1cType
        ).onSuccess {
            // The view and presenter are touched only inside this main-dispatcher launch.
            LambdaLauncher.launch(LaunchDispatcher.main) {
                // The response's stampCount picks between showing a confirmation dialog (positive)
                // and skipping straight to the next step (zero or negative).
                if (it.stampCount > 0) {
                    presenter.view?.hideLoading()
                    // Fast checkout is tested first, so when fastType and t1cType both match their
                    // statuses, only the meb coin dialog appears.
                    if (UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status == fastType) {
                        // The book name comes from the constructor first, then from the first
                        // book, then falls back to an empty string. totalPrice goes through
                        // toInt(), so a fractional value such as 99.9 would become 99.
                        presenter.view?.showPayWithMebCoin(
                            PayWithMebCoinViewModel(
                                mebCoinPrice = it.mebCoinPrice,
                                stampCount = it.stampCount,
                                bookName = bookName ?: books.firstOrNull()?.bookName ?: "",
                                totalPrice = it.totalPrice.toInt(),
                                mebCoinBalance = it.mebCoinBalance,
                                books = books,
                                bookIds = bookIds,
                                allowStamps = allowStamps,
                                allowTheOne = allowTheOne,
                                stamps = stamps,
                                remainingStamps = it.remainingStamps,
                                couponValue = it.couponCode.toString(),
                                stampsPerBook = it.stampsPerBook,
                                publisherStamps = it.publisherStamps?.mapToUsedStampDetailList(it.stampsPerBook, it.stampCount)
                            )
                        )
                    } else if (UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status == t1cType && books.isNotEmpty()) {
                        // books.isNotEmpty() guards books[0] for itemPoint. Null point fields
                        // default to 0.0 and a null pointCost defaults to 0, so the dialog always
                        // gets numbers. If neither branch matches, nothing is shown, even though
                        // loading was hidden.
                        presenter.view?.showPayWithTheOnePoint(
                            PayWithTheOnePointViewModel(
                                mebCoinPrice = it.mebCoinPrice,
                                stampCount = it.stampCount,
                                bookName = bookName ?: books.firstOrNull()?.bookName ?: "",
                                totalPrice = it.totalPrice.toInt(),
                                mebCoinBalance = it.mebCoinBalance,
                                books = books,
                                bookIds = bookIds,
                                allowStamps = allowStamps,
                                allowTheOne = allowTheOne,
                                stamps = stamps,
                                remainingStamps = it.remainingStamps,
                                couponValue = it.couponCode.toString(),
                                stampsPerBook = it.stampsPerBook,
                                publisherStamps = it.publisherStamps?.mapToUsedStampDetailList(it.stampsPerBook, it.stampCount),
                                theOnePointPrice = it.theOnePointPrice ?: 0.0,
                                pointBalance = it.pointBalance ?: 0.0,
                                pointPrice = it.pointPrice ?: 0.0,
                                pointCost = pointCost ?: 0,
                                itemPoint = books[0].theOneRedeemPrice
                            )
                        )
                    }
                } else {
                    // With no stamps in the response, fast checkout pays directly. It passes the
                    // constructor's count rather than the response's stampCount, and null as the
                    // final positional argument.
                    if (UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status == fastType) {
                        presenter.payWithMebCoinForward(
                            books = books,
                            bookIds = bookIds,
                            allowStamps = allowStamps,
                            allowTheOne = allowTheOne,
                            stamps = stamps,
                            stampCount = count,
                            bookName = bookName ?: books.firstOrNull()?.bookName ?: "",
                            null
                        )
                    } else if (UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status == t1cType) {
                        // T1C point not enough
                        if (it.errorCode == UserRequestPreCheckOutDetail.ErrorCode.OrderUserRequestPreCheckOutDetailYourMebcoinIsNotEnough.value
                            || it.errorCode == UserRequestPreCheckOutDetail.ErrorCode.OrderUserRequestPreCheckOutDetailYourPointIsNotEnough.value
                        ) {
                            // Either not-enough error code, meb coin or point, leads to the same
                            // T1C point message. This branch clears the presenter's loading flag
                            // but does not call hideLoading().
                            presenter.setLoading(false)
                            presenter.view?.showNotEnoughPoint(UIUtils.getString(R.string.not_enough_t1c_point))
                        } else if (pointCost != null && books.isNotEmpty()) {
                            // Redemption needs both a pointCost and at least one book. If either
                            // is missing and no error code matched, nothing happens.
                            presenter.view?.showRedeemWithTheOnePoint(books[0], pointCost)
                        }
                    }
                }
            }
        }.onFail { result ->
            LambdaLauncher.launch(LaunchDispatcher.main) {
                // Every failure clears both the view's loading indicator and the presenter's
                // loading state before any message is chosen.
                presenter.view?.hideLoading()
                presenter.setLoading(false)
                // Only NetworkError and Error are handled. Any other PreCheckoutResult reaches the
                // empty else branch and only clears loading.
                when (result) {
                    PreCheckoutResult.Failure.NetworkError -> {
                        presenter.view?.showPreCheckoutError()
                    }

                    is PreCheckoutResult.Failure.Error -> {
                        // Each Fail kind maps to one view call or presenter forward.
                        // SuccessWithNoData, InternetFail and Unknown share the generic
                        // pre-checkout error.
                        when (result.fail) {
                            UserRequestPreCheckOutDetail.Fail.SuccessWithNoData -> {
                                presenter.view?.showPreCheckoutError()
                            }

                            UserRequestPreCheckOutDetail.Fail.PromoCodeAlreadyUsed -> {
                                presenter.view?.showPromoCodeAlreadyUsed()
                            }

                            UserRequestPreCheckOutDetail.Fail.NotFoundBook -> {
                                presenter.view?.showBookNotFound()
                            }

                            UserRequestPreCheckOutDetail.Fail.NotFoundSubscriptionPackage -> {
                                presenter.view?.showSubscriptionPackageNotFound()
                            }

                            UserRequestPreCheckOutDetail.Fail.InternetFail -> {
                                presenter.view?.showPreCheckoutError()
                            }

                            UserRequestPreCheckOutDetail.Fail.InvalidToken -> {
                                presenter.view?.showInvalidToken()
                            }

                            is UserRequestPreCheckOutDetail.Fail.HaveSimilarBookNameInShelf -> {
                                // The similar-book list is passed on as toNonNullList() returns
                                // it.
                                val sortedList = result.fail.similarBookList.toNonNullList()
                                // isFastCheckOut and isT1CCheckOut are computed independently, so
                                // both can be true. Unlike the promotion-ended forward,
                                // allowTheOne and stamps are not passed here.
                                presenter.showOrderFailDialogForward(
                                    similarBookList = sortedList,
                                    books = books,
                                    bookIds = bookIds,
                                    allowStamps = allowStamps,
                                    bookName = bookName ?: books.firstOrNull()?.bookName ?: "",
                                    isFastCheckOut = UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status == fastType,
                                    isT1CCheckOut = UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status == t1cType
                                )
                            }

                            // A missing book id or package id shows the same message as
                            // NotFoundBook.
                            UserRequestPreCheckOutDetail.Fail.NotFoundBookIdOrPackageId -> {
                                presenter.view?.showBookNotFound()
                            }

                            UserRequestPreCheckOutDetail.Fail.NotFoundBuffet -> {
                                presenter.view?.showBuffetNotFound()
                            }

                            UserRequestPreCheckOutDetail.Fail.NeedVerifyIdCard -> {
                                presenter.view?.showNeedVerifyIdCard()
                            }

                            // Shows the same T1C shortage text as the success path's not-enough
                            // error codes.
                            UserRequestPreCheckOutDetail.Fail.T1CPointIsNotEnough -> {
                                presenter.view?.showNotEnoughPoint(UIUtils.getString(R.string.not_enough_t1c_point))
                            }

                            UserRequestPreCheckOutDetail.Fail.AlreadyHaveSomeInPackage -> {
                                // The lambda runs only when the view invokes it. Both retries
                                // force allowStamps to true, omit stamps, and pass bookName
                                // unresolved, so it may still be null.
                                presenter.view?.showAlreadyHaveSomeInPackage {
                                    if (UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status == fastType) {
                                        // Fast checkout wins over T1C here, matching the
                                        // precedence on the success path.
                                        presenter.retryFastCheckout(
                                            books = books,
                                            bookIds = bookIds,
                                            allowStamps = true,
                                            allowTheOne = allowTheOne,
                                            bookName = bookName
                                        )
                                    } else if (UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status == t1cType) {
                                        presenter.retryT1cCheckout(
                                            books = books,
                                            bookIds = bookIds,
                                            allowStamps = true,
                                            allowTheOne = allowTheOne,
                                            bookName = bookName
                                        )
                                    }
                                }
                            }

                            is UserRequestPreCheckOutDetail.Fail.PromotionEnded -> {
                                // Unlike the similar-book forward, this passes allowTheOne and
                                // stamps too, so the follow-up can rebuild the same checkout.
                                presenter.showPromotionEndedDialogForward(
                                    promotionEndedBookList = result.fail.promotionEndedBookList,
                                    books = books,
                                    bookIds = bookIds,
                                    allowStamps = allowStamps,
                                    allowTheOne = allowTheOne,
                                    stamps = stamps,
                                    bookName = bookName ?: books.firstOrNull()?.bookName ?: "",
                                    isFastCheckOut = UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status == fastType,
                                    isT1CCheckOut = UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status == t1cType
                                )
                            }
                            is UserRequestPreCheckOutDetail.Fail.Unknown -> {
                                // An unrecognised failure falls back to the generic pre-checkout
                                // error.
                                presenter.view?.showPreCheckoutError()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
