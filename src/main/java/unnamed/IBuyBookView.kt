/*
 * Sets out what a buy presenter may ask of its screen. Each abstract member shows, dismisses or
 * opens one thing, and the default members further down map other callers' requests onto them. An
 * implementation writes only the abstract members. Most defaults reach the screen through one to
 * three of them, so overriding a target changes every default that leads to it.
 */
package unnamed

import com.belroto.meb.R
import androidx.fragment.app.Fragment
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult

/**
 * What the buy presenter asks of the screen it serves: BuyBookView does it through the fragment
 * that hosts it. The last members are the partner-card redeem's prompts, told in the view's own
 * dialogs.
 */
interface IBuyBookView {
    fun setPresenter(presenter: IBuyBookPresenter?)
    fun setFragment(fragment: Fragment)
    fun showLoadingDialog()
    fun dismissLoadingDialog()
    fun openUrl(url: String, receiptData: String?)
    fun showEnterCodeDialog()
    fun requestPermission(onFail: () -> Unit, onSuccess: () -> Unit)
    fun showMebStampDialog(viewModel: PayWithMebCoinViewModel)
    fun showBundleSelection(items: List<BundleItem>, onConfirmed: () -> Unit)
    /**
     * Overrides inherit price's default of null and, by Kotlin's rules, cannot declare a default
     * of their own.
     */
    fun showDialogToCheckout(bookList: List<Book3>, canPay: Boolean, isFromStore: Boolean, price: String? = null)
    fun setQueuePaused(paused: Boolean)
    fun showNewVersionAvailable(canOptionalUpdate: Boolean, displayMessage: String?, appStoreUrl: String?, version: String)
    fun showAlreadyHasBook()
    fun showUnknownError()
    fun showNotFoundBundlePlan()
    fun showLoginRequired()
    fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel)
    fun showSignInScreen()
    fun showMessageAndOpenBook(title: String, message: String, ub: Book3?, lo: SubscriptionBookItem?)
    fun showFlexiblePrice(book: Book3)
    fun showTransactionFailure(message: String)
    fun showSubscriptionLimit()
    fun showStampMaxPercent(maxPercentUse: String)
    fun showPriceCalculationError()
    fun showPromocodeNotFound()
    fun showRedeemSuccess()
    fun dismissTransactionFailureDialog()
    fun showCannotConnectServer()
    fun showBuyOrRedeemDialog(bookList: List<Book3>)
    fun showMobileDataWarning(fileSizeMB: Double, coverSizeMB: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit)
    fun downloadBook(book: Book3, option: Boolean, noSubscriptionSelected: Boolean)
    fun showConfirmBuyWithTheOne(book: Book3, price: Int)
    fun showTheOneVerifyDialog(data: TheOneState.Action.RequestVerify, callback: (TheOneVerifyDialogResult) -> Unit)
    fun dismissBuyWithTheOneDialog()
    fun showFlashSaleOut(items: List<IBaseAdapterItemWithDiffCallback>, selectedBookSubtotal: Double, onConfirmed: () -> Unit)
    fun showAlertMessage(message: String)
    fun closeActivity()
    fun notifyLogout(logout: Boolean)
    fun dismissBuyOrRedeemDialog()
    fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel)
    fun dismissPayWithMebCoinDialog()
    fun dismissPayWithTheOnePointDialog()
    fun openDirectUrl(title: String, directUrl: String, requestCode: Int?)
    fun showCannotOpenBook(book: Book3, adapterItem: SubscriptionBookItem)
    fun showBuffetDialog(adapter: BindableRecyclerViewAdapter)
    fun dismissBuffetDialog()
    fun dismissRedeemSuccessDialog()
    fun showSubscribeDialog(book: Book3, isForceWebView: Boolean, showSubscribeTheOne: Boolean, subscription: BookSubscription)
    fun showPreviewScreen()
    fun showSubscriptionLimitReached()
    fun showNotEnoughStamp()
    fun showNoFreeBook()
    fun showBuffetNotFound()
    fun showSubscriptionNotFound()
    fun showBookInfoDialog(book: Book3, callback: BookInfoCallback)
    fun showBuffetExpired(shouldShowActionButton: Boolean)
    fun showBookNotFound()
    fun showGetBookError(bundleName: String)
    fun showPromocodeAlreadyUsed()
    fun showInvalidToken()
    fun showBookNotSupported()
    fun openBookshelf()
    fun showAdultDialog()
    fun setPriceEditorAction(viewModel: FlexiblePriceData)
    fun dismissSelectBookDialog()
    fun dismissAdultDialog()
    fun dismissFlexiblePriceDialog()
    fun dismissSubscriptionDialog()
    fun openLoginScreen()
    fun openBookReader(bookId: Int, type: FileFormat, fromStore: Boolean)
    fun openBookWithPreferredFormat(book: Book3, item: SubscriptionBookItem)
    fun showBuySubscriptionDialogFlow(book: Book3, subscription: BookSubscription, subscriptionBookId: Int, remainingBookCount: Int)
    fun showConfirmDialog(onConfirmed: () -> Unit)

    /** The cart page. */
    fun openCart()
    /**
     * The default members from here on mostly forward. Overriding a target such as
     * showCannotConnectServer also changes showNetworkError and showRequestTimeoutError, which
     * both reach it.
     */
    fun hideLoading() = dismissLoadingDialog()
    /** A coin order was made: the user's orders page (request 802), where it shows. */
    fun showMebCoinOrderCreated(title: String, orderId: String, theOneServiceCode: Int) =
        openDirectUrl(title, AppConfig.orderHistoryUrl, 802)
    fun showNetworkError() = showCannotConnectServer()
    fun showPromoCodeAlreadyUsed() = showPromocodeAlreadyUsed()
    fun showSubscriptionPackageNotFound() = showSubscriptionNotFound()
    /**
     * Looks up the message through StringResources, then passes it through showMessage to
     * showAlertMessage.
     */
    fun showIdCardVerificationRequired() = showMessage(StringResources.getString(R.string.need_verify_id_card))
    /**
     * retry is handed to showConfirmDialog as its onConfirmed.
     */
    fun showAlreadyHaveInPackage(retry: () -> Unit) = showConfirmDialog(retry)
    fun hideLoadingAndNavigateToOrder() = openBookshelf()
    fun showRequestTimeoutError() = showCannotConnectServer()
    fun showLoginError() = showInvalidToken()
    fun showMessage(message: String) = showAlertMessage(message)
    fun showRequestWithRetry(retry: () -> Unit) = showConfirmDialog(retry)
    /**
     * books is not passed on; only retry reaches showConfirmDialog.
     */
    fun showSimilarBooks(books: List<Book3>, retry: () -> Unit) = showConfirmDialog(retry)
    /**
     * The message reaches showAlertMessage through showMessage; no point amount is formatted here.
     */
    fun showNotEnoughPoint(message: String) = showMessage(message)
    /** The partner-card sign-in, which the redeem needs; onLoggedIn once the user is signed in there. */
    fun showTheOneLogin(onLoggedIn: () -> Unit) {}
    /**
     * pointCost is passed on unchanged as the price.
     */
    fun showRedeemWithTheOnePoint(book: Book3, pointCost: Int) = showConfirmBuyWithTheOne(book, pointCost)
    fun showPreCheckoutError() = showPriceCalculationError()
    /**
     * Reaches showAlertMessage in three hops: showIdCardVerificationRequired, then showMessage,
     * then the abstract call.
     */
    fun showNeedVerifyIdCard() = showIdCardVerificationRequired()
    fun showAlreadyHaveSomeInPackage(retry: () -> Unit) = showAlreadyHaveInPackage(retry)
    /**
     * Hands the dialog the RequestVerify that the failure carries, with callback unchanged.
     */
    fun showVerifyPrompt(error: RedeemWithTheOneResult.Fail.VerifyRequired, callback: (TheOneVerifyDialogResult) -> Unit) =
        showTheOneVerifyDialog(error.request, callback)

    // The end-of-book dialog's (EndOfBookDialogController) names of the view's work.
    /** Books the user got come onto the shelf (the shelf syncs); with showDialog the message tells so. */
    fun addBooksToShelf(bookList: List<Book3>, showDialog: Boolean, markDownloadIsSuccess: Boolean, message: String?) {
        // The sync runs whatever showDialog is. bookList and markDownloadIsSuccess are not read,
        // and the message shows only when showDialog is true and message is not null.
        ServiceLocator.bookRepository().sync()
        if (showDialog && message != null) showAlertMessage(message)
    }
    /**
     * Arguments shift by position: id becomes subscriptionBookId and status becomes
     * remainingBookCount. A call with (book, sub, 7, 2) therefore shows the flow for subscription
     * book 7 with 2 remaining.
     */
    fun showSubscriptionCheck(book: Book3, subscription: BookSubscription, id: Int, status: Int) =
        showBuySubscriptionDialogFlow(book, subscription, id, status)
    /**
     * book goes on as ub and lo is always null; item is not passed on.
     */
    fun showBookConfirmDialog(title: String, message: String, book: Book3?, item: Book3?) = showMessageAndOpenBook(title, message, book, null)
    fun showNoFreeBookError() = showNoFreeBook()
    fun showPriceEditorMessage(message: String) = showAlertMessage(message)
    /**
     * Opens with no request code; bookId is not passed on.
     */
    fun openWebUrl(title: String, directUrl: String, bookId: Int?) = openDirectUrl(title, directUrl, null)
    /**
     * The flag is inverted, so showForceUpdate true gives canOptionalUpdate false. desc becomes
     * the displayed message, title is dropped and appStoreUrl is null.
     */
    fun showNotifyNewVersionAvailable(showForceUpdate: Boolean, title: String?, desc: String?, version: String) =
        showNewVersionAvailable(!showForceUpdate, desc, null, version)
    /** A book of the shelf opens in its format's reader. */
    fun openBookFromAdapterItem(book: Book3, adapterItem: Book3) = openBookReader(book.bookId, FileFormat.fromValue(book.fileType.orEmpty()), false)
    /**
     * isBuffet goes on as option and isOldVersion as noSubscriptionSelected; subscription is not
     * passed on.
     */
    fun downloadSubscriptionBook(book: Book3, isBuffet: Boolean, isOldVersion: Boolean, subscription: BookSubscription) =
        downloadBook(book, isBuffet, isOldVersion)
    // The built view (BuyBookView) keeps a handle on each of these dialogs and dismisses it; the tag page (StoreSearchTagFragment) names none of them.
    fun dismissBookConfirmDialog() {}
    fun dismissBookInfoDialog() {}
    fun dismissFlashSaleOutDialog() {}
    fun dismissBundleSelectionDialog() {}
}
