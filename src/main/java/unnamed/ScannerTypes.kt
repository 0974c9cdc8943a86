/*
 * Sets out the contracts between the scanner page and its presenter, together with the buy-layer
 * callbacks that any page buying books implements. The presenter receives its ScannerView through
 * attachView, gets codes through handleCode and further pages through loadMore, and answers by
 * calling the view's show and dismiss methods. Since ScannerView extends BuyBookEvents, the
 * scanner page must also implement every purchase, subscription, redemption and download dialog of
 * that interface.
 */
package unnamed

import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult

/** Other names the code gives the buy layer's types. */
typealias BookFormatItem = SubscriptionBookItem
/**
 * Aliases only: each name is the same type as its right side, so values pass between them without
 * conversion.
 */
typealias BundleSelectionItem = BundleItem
typealias PriceEditorViewModel = FlexiblePriceData

/** A page told of a navigation address meant for it (the scanner: "meb://scanner/<promo code>"). */
interface UriNavigationListener {
    /**
     * RootFragment passes a uri here when its tab's current page implements this interface, and
     * uses its own navigateTo only when it does not. An implementation therefore receives every
     * such uri sent to that tab and has no way to hand one back.
     */
    fun onNavigationUri(navigationUri: String)
}

/** The buy layer's dialogs and screens, as a page that buys books shows them (through its BuyBookView). */
interface BuyBookEvents {
    fun openWebUrl(title: String, directUrl: String, pageCount: Int?)
    fun addBooksToShelf(bookList: List<Book3>, forceSync: Boolean, showDialog: Boolean, message: String?)
    fun showCannotOpenBook(book: Book3, item: BookFormatItem)
    fun openBookWithPreferredFormat(book: Book3, adapterItem: BookFormatItem)
    fun downloadBook(book: Book3, bypassNetworkWarning: Boolean, openAfterDownload: Boolean)
    fun openBookReader(colorTheme: Int, type: FileFormat, isAppPool: Boolean)
    fun showBookInfoDialog(book: Book3, callback: BookInfoCallback)
    /**
     * version is required, while title and description may be null.
     */
    fun showNewVersionAvailable(isForceUpgrade: Boolean, title: String?, description: String?, version: String)
    fun notifyLogout(isNewSession: Boolean)
    fun openLoginScreen()
    fun closeActivity()
    fun showBookOptions(title: String, message: String, book: Book3?, adapterItem: BookFormatItem?)
    fun dismissSelectBookDialog()
    fun showBundleSelection(items: List<BundleSelectionItem>, onConfirmed: () -> Unit)
    fun showSubscriptionCheck(book: Book3, subscription: BookSubscription, personalSubscriptionLimit: Int, currentPersonalSubscribedBooks: Int)
    /**
     * onUserConfirmed receives the user's answer as a ConfirmationDownloadWithMobileNetwork;
     * bookSize is nullable, so the warning can be asked for without a known size.
     */
    fun showMobileDataWarning(loginEpoch: Double, bookSize: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit)
    fun showAdultDialog()
    fun showFlashSaleOut(items: List<IBaseAdapterItemWithDiffCallback>, totalPrice: Double, onConfirmed: () -> Unit)
    fun showInvalidToken()
    fun showUnknownError()
    fun showBookNotFound()
    fun showCannotConnectServer()
    fun showLoginRequired()
    fun showSubscribeDialog(book: Book3, isNewSubscription: Boolean, hasPurchaseBook: Boolean, subscription: BookSubscription)
    fun dismissSubscriptionDialog()
    fun setPriceEditorAction(viewModel: PriceEditorViewModel)
    fun showNoFreeBookError()
    fun showPriceCalculationError()
    fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel)
    fun updatePayWithMebCoin(viewModel: PayWithMebCoinViewModel)
    fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel)
    /**
     * callback receives the dialog's TheOneVerifyDialogResult; data is the
     * RedeemWithTheOneResult.Fail.VerifyRequired case the dialog is shown for.
     */
    fun showTheOneVerifyDialog(data: RedeemWithTheOneResult.Fail.VerifyRequired, callback: (TheOneVerifyDialogResult) -> Unit)
    fun showRedeemSuccess()
    fun dismissRedeemSuccessDialog()
    fun showEnterCodeDialog()
    fun showBuffetDialog(adapter: BindableRecyclerViewAdapter)
    fun dismissBuffetDialog()
    fun showSubscriptionLimit()
    fun showSubscriptionNotFound()
    fun showNotFoundBundlePlan()
    fun showNotEnoughStamp()
    fun showStampMaxPercent(maxPercentUse: String)
    fun showBuffetNotFound()
    fun showGetBookError(bundleName: String)
    fun showPromocodeAlreadyUsed()
    fun showLoadingDialog()
    fun dismissLoadingDialog()
    fun showBookNotSupported()
    fun showPromocodeNotFound()
    fun showBuffetExpired(isFreebie: Boolean)
    /**
     * onFail comes before onSuccess, so a single trailing lambda at a Kotlin call site binds to
     * onSuccess.
     */
    fun requestPermission(onFail: () -> Unit, onSuccess: () -> Unit)
    fun showConfirmDialog(onConfirmed: () -> Unit)
    fun showConfirmBuyWithTheOne(book: Book3, price: Int)
    fun showErrorMessage(message: String)
    fun showSuccessMessage(message: String)
    fun openUrl(url: String, title: String?)
    fun openBook(book: Book3)
    fun showPurchasedBooks(bookList: List<Book3>)
    fun dismissBuyWithTheOneDialog()
    fun dismissPayWithMebCoinDialog()
    fun dismissBuyOrRedeemDialog()
    fun dismissPayWithTheOnePointDialog()
    fun dismissTransactionFailureDialog()
    fun dismissFlexiblePriceDialog()
    fun showSubscriptionLimitReached()
    fun showAlreadyHasBook()
    fun showPreviewScreen()
    fun showPurchaseSuccess()
    fun dismissBookOptionsDialog()
    fun showNetworkError()
}

/** The scanner page: the books found for a code, its search errors, and the buy layer's dialogs. */
interface ScannerView : BuyBookEvents {
    fun showBookDetail(data: BookDetailFragmentData)
    fun showSearchError(message: String)
    fun showBooks(books: List<Book3>, hasMore: Boolean, promoCode: String)
    fun showAlertMessage(message: String)
    fun hideLoading()
    fun showLoading()
    fun showContent()
}

/** What the scanner page asks of its presenter: a code to look up, the next page of its books. */
interface ScannerPresenter {
    /**
     * attachView must come before the other calls, since it is the only way the presenter gets the
     * view it reports to.
     */
    fun attachView(view: ScannerView)
    fun handleCode(code: String)
    /**
     * loadMore takes no code, so the presenter has to keep the code from the last handleCode to
     * know which results to page.
     */
    fun loadMore()
    fun destroy()
}
