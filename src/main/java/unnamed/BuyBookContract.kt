/*
 * Lets code written against the series page's names drive the buy view: each default method here
 * forwards to an IBuyBookView member, at times dropping, reordering or converting arguments.
 * Several differently named entries land on the same member; for example, showBuyDialog, addToCart
 * and showPaymentDialog all just open the cart. The typealiases give the buy presenter's own types
 * the names these signatures use.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult

/** A book row that buying acts on (the buy presenter's BookSource), as the series and store pages name it. */
typealias BookAdapterItem = BookSource

typealias BookActionCallback = BookInfoCallback

/**
 * Carries the verify type, the second request id and the order, which showVerifyDialog hands to
 * the verify dialog.
 */
typealias TheOneVerifyDialogData = TheOneState.Action.RequestVerify

typealias PurchaseItem = BundleItem

/**
 * Holds the book and the price the buyer types, which can be confirmed only at or above the book's
 * buying price.
 */
typealias BuyBookDialogViewModel = FlexiblePriceData

/**
 * The buy view (IBuyBookView) under the names the series page (DetailSeriesFragment) gives its members: each
 * of these is the buy view's own member it stands for, so BuyBookView does them all.
 */
interface BuyBookContract : IBuyBookView {
    /**
     * Any nonzero downloadMode counts as a subscription download: 2 gives downloadBook(book, true,
     * false), and 0 gives downloadBook(book, false, false).
     */
    fun addBookToShelf(book: Book3, downloadMode: Int) = downloadBook(book, downloadMode != 0, false)
    fun clearBooks() = dismissSelectBookDialog()
    fun showBookAddedMessage() = showAlertMessage(StringResources.getString(R.string.add_book_success_description))
    fun showCancelledMessage() = dismissLoadingDialog()
    fun showAddDialog() = showEnterCodeDialog()
    fun showDownloadDialog() = showLoadingDialog()
    fun showBuyDialog() = openCart()
    fun confirmBuy(onConfirmed: () -> Unit) = showConfirmDialog(onConfirmed)
    fun addToCart(book: Book3, item: BookAdapterItem) = openCart()
    fun confirmPurchase(items: List<IBaseAdapterItemWithDiffCallback>, price: Double, onConfirmed: () -> Unit) =
        showFlashSaleOut(items, price, onConfirmed)
    fun bindAdapter(adapter: BindableRecyclerViewAdapter) = showBuffetDialog(adapter)
    fun showPaymentDialog() = openCart()
    fun showVerifyDialog(data: TheOneVerifyDialogData, callback: (TheOneVerifyDialogResult) -> Unit) = showTheOneVerifyDialog(data, callback)
    fun showSubscriptionDialog(book: Book3, subscription: BookSubscription, amount: Int, period: Int) =
        showBuySubscriptionDialogFlow(book, subscription, amount, period)
    fun showOnePointPayment(viewModel: PayWithTheOnePointViewModel) = showPayWithTheOnePoint(viewModel)
    fun showMaxPercentUse(maxPercentUse: String) = showStampMaxPercent(maxPercentUse)
    fun showBundleDialog(bundleName: String) = showGetBookError(bundleName)
    fun showMebCoinPayment(viewModel: PayWithMebCoinViewModel) = showPayWithMebCoin(viewModel)
    fun updateBookState(book: Book3, isSub: Boolean, isRedeem: Boolean) = downloadBook(book, isSub, isRedeem)
    fun runWithResult(onFail: () -> Unit, onSuccess: () -> Unit) = requestPermission(onFail, onSuccess)
    fun showBookItemDialog(book: Book3, adapterItem: BookAdapterItem) {
        // Only subscription rows get the cannot-open dialog; for any other row the call does
        // nothing.
        if (adapterItem is SubscriptionBookItem) showCannotOpenBook(book, adapterItem)
    }
    fun showVersionDialog(forceUpdate: Boolean, title: String?, message: String?, version: String) =
        showNewVersionAvailable(!forceUpdate, message, null, version)
    fun showInfoMessage(message: String) = showAlertMessage(message)
    fun showViewModelDialog(viewModel: BuyBookDialogViewModel) = setPriceEditorAction(viewModel)
    fun showWarningMessage(message: String) = showTransactionFailure(message)
    fun setBookFlag(isBookFlag: Boolean) = showBuffetExpired(isBookFlag)
    fun showMebCoinDialog(viewModel: PayWithMebCoinViewModel) = showMebStampDialog(viewModel)
    fun removeBook(book: Book3) = dismissSelectBookDialog()
    fun setLoading(loading: Boolean) = if (loading) showLoadingDialog() else dismissLoadingDialog()
    fun showMessageDialog(title: String, message: String, book: Book3? = null, bookItem: BookAdapterItem? = null) =
        showMessageAndOpenBook(title, message, book, bookItem as? SubscriptionBookItem)
    fun confirmMobileDownload(price: Double, bookSize: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit) =
        showMobileDataWarning(price, bookSize, onUserConfirmed)
    fun showBookList(bookList: List<Book3>, isDownload: Boolean, isAdultBook: Boolean = false, title: String? = null) =
        showBuyOrRedeemDialog(bookList)
    fun showTypeDialog(bookId: Int, type: BookType, sampleOnly: Boolean) =
        openBookReader(bookId, FileFormat.values().first { it.contentType == type }, true)
    fun showItemsDialog(items: List<PurchaseItem>, onConfirmed: () -> Unit) = showBundleSelection(items, onConfirmed)
    /**
     * The title is not forwarded; null goes in its place.
     */
    fun openLink(url: String, title: String?) = openUrl(url, null)
    fun showBooksAdded(bookList: List<Book3>) = showBuyOrRedeemDialog(bookList)
    fun updateSubscription(book: Book3, isSub: Boolean, isRedeem: Boolean, subscription: BookSubscription) =
        showSubscribeDialog(book, isSub, isRedeem, subscription)
    fun checkBook(book: Book3, callback: BookActionCallback) = showBookInfoDialog(book, callback)
}
