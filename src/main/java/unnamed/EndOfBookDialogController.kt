/*
 * Builds and shows the end-of-book dialog, a titled dialog that hosts a bindable list and uses an
 * EndOfBookNavigationPresenterImpl as its presenter. The controller is also that presenter's view:
 * every IBuyBookView call, and showDialog, is passed unchanged to one wrapped BuyBookView, which
 * also shows the dialog. Call setBaseTheme and setBookId before createEndOfBookDialog. The
 * presenter is built on the first call with the bookId of that moment and then kept. Toggles from
 * the dialog's boolean callback end up in BuyBookView.setQueuePaused.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.reader.navigation.EndOfBookNavigationPresenterImpl
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.BindableRecyclerviewRootModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult

/**
 * The constructor is private, so outside code can only use the no-argument constructor below. The
 * class delegates IBuyBookView to buyBookView with by and also overrides each method by hand; the
 * overrides win over the delegation but make the same calls.
 */
class EndOfBookDialogController private constructor(
    private val buyBookView: BuyBookView
) : IBuyBookView by buyBookView {
    /**
     * Creates the wrapped BuyBookView with the fixed arguments false and true, so every instance
     * wraps its own new BuyBookView.
     */
    constructor() : this(BuyBookView(false, true))
    /**
     * Stays 0 until setBookId is called, and is read only when the presenter is first built.
     */
    private var bookId: Int = 0
    /**
     * Null until the first createEndOfBookDialog, then reused by every later call on this
     * instance.
     */
    private var presenter: EndOfBookNavigationPresenter? = null
    // theme default is light.
    var theme : BaseTheme = BaseTheme.Light

    /**
     * Returns this for chaining; the theme is read again on each createEndOfBookDialog, for the
     * divider and for the dialog builder.
     */
    fun setBaseTheme(baseThemeEnum: BaseTheme):EndOfBookDialogController {
        theme = baseThemeEnum
        return this
    }

    /**
     * Returns this for chaining; has no effect on a presenter that already exists, so it must come
     * before the first createEndOfBookDialog.
     */
    fun setBookId(bookId: Int): EndOfBookDialogController {
        this.bookId = bookId
        return this
    }

    /**
     * Each call builds a new adapter, view model and dialog around the same presenter, shows the
     * dialog, and returns it already shown.
     */
    fun createEndOfBookDialog(activity: Activity, currentOpeningFileType: FileFormat): TitleDialogFragment {
        // This method adds no items, so the adapter starts with an empty list.
        val recyclerViewAdapterDataList = mutableListOf<IBaseAdapterItemWithDiffCallback>()

        val dialogTitle: String = LocalizationHelper.getLocalizedString(R.string.finished_book_text)

        // Built once with this controller as the view, so later calls keep the first bookId, file
        // type and activity.
        if (this.presenter == null) {
            this.presenter = EndOfBookNavigationPresenterImpl(this, bookId, currentOpeningFileType, activity, AppContainer.getBookManager(), AppContainer.storeManager())
        }

        val adapter = BindableRecyclerViewAdapter(recyclerViewAdapterDataList, presenter)
        // The view model wraps the adapter; it is handed to the presenter before loadBookState
        // runs, so the load can reach it.
        val viewModel = BindableRecyclerviewRootModel(adapter)
        // Only BaseTheme.Dark picks the dark divider; any other theme gets the light one.
        viewModel.dividerDrawable = if (BaseTheme.Dark == theme) R.drawable.divider_app_theme_bg_15dp_dark.getDrawable() else R.drawable.divider_app_theme_bg_15dp.getDrawable()
        (presenter as? EndOfBookNavigationPresenterImpl)?.recyclerViewModel = viewModel
        (presenter as? EndOfBookNavigationPresenterImpl)?.loadBookState()

        val dialogBuilder = TitleDialogFragment.Builder()

        // The presenter that backs the adapter is also passed to the dialog together with the list
        // layout.
        dialogBuilder.setData(viewModel, R.layout.bindable_recyclerview_layout, presenter)
        dialogBuilder.setTitle2(dialogTitle)
        dialogBuilder.setBaseTheme(theme)

        // On e-ink readers the dialog has a fixed width from a dimension resource, wraps its
        // content in height, is centred, and dims the background; everywhere else it is full
        // screen.
        if (AppConfig.isEinkReader) {
            dialogBuilder.setSize(R.dimen.eink_end_of_book_dialog_width.getDimension().toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogBuilder.setGravity(Gravity.CENTER)
            dialogBuilder.dimBackground()
        } else {
            dialogBuilder.fullScreen()
        }

        val dialog = dialogBuilder.build()
        // Passes each value the dialog toggles to onDialogResult.
        dialog.setBooleanCallback(object : BooleanCallback {
            override fun onToggled(value: Boolean) {
                onDialogResult(value)
            }
        })

        // Shown before returning, so the caller never gets a dialog that has not been shown yet.
        showDialog(dialog)

        return dialog
    }

    /**
     * Ignores its argument and only returns this, so chained calls still compile.
     */
    fun setDismissible(dismissible: Boolean): EndOfBookDialogController {
        // Can't make this dialog dismissible.
        return this
    }

    /**
     * Passes the flag on unchanged, so true pauses the wrapped view's queue and false resumes it.
     */
    fun onDialogResult(paused: Boolean) {
        buyBookView.setQueuePaused(paused)
    }

    /**
     * This and every override below make one call to the same method of buyBookView with the same
     * arguments, and add no logic of their own.
     */
    override fun openBookReader(bookId: Int, type: FileFormat, enableSwipeNavigation: Boolean) {
        buyBookView.openBookReader(bookId, type, enableSwipeNavigation)
    }

    override fun addBooksToShelf(bookList: List<Book>, showDialog: Boolean, markDownloadIsSuccess: Boolean, message: String?) {
        buyBookView.addBooksToShelf(bookList, showDialog, markDownloadIsSuccess, message)
    }

    override fun showAdultDialog() {
        buyBookView.showAdultDialog()
    }

    override fun dismissAdultDialog() {
        buyBookView.dismissAdultDialog()
    }

    override fun downloadBook(book: Book, isBuffet: Boolean, isOldVersion: Boolean) {
        buyBookView.downloadBook(book, isBuffet, isOldVersion)
    }

    override fun closeActivity() {
        buyBookView.closeActivity()
    }

    override fun openBookWithPreferredFormat(book: Book, item: SubscriptionBookItem) {
        buyBookView.openBookWithPreferredFormat(book, item)
    }

    override fun requestPermission(onFail: ResultSupplier<Unit>, onSuccess: ResultSupplier<Unit>) {
        buyBookView.requestPermission(onFail, onSuccess)
    }

    override fun showSubscriptionCheck(book: Book, subscription: BookSubscription, id: Int, status: Int) {
        buyBookView.showSubscriptionCheck(book, subscription, id, status)
    }

    override fun showBookConfirmDialog(title: String, message: String, book: Book?, item: Book2?) {
        buyBookView.showBookConfirmDialog(title, message, book, item)
    }

    override fun showAlreadyHasBook() {
        buyBookView.showAlreadyHasBook()
    }

    override fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel) {
        buyBookView.showPayWithTheOnePoint(viewModel)
    }

    override fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel) {
        buyBookView.showPayWithMebCoin(viewModel)
    }

    override fun showCannotConnectServer() {
        buyBookView.showCannotConnectServer()
    }

    override fun showAlertMessage(message: String) {
        buyBookView.showAlertMessage(message)
    }

    override fun showPriceCalculationError() {
        buyBookView.showPriceCalculationError()
    }

    override fun showLoadingDialog() {
        buyBookView.showLoadingDialog()
    }

    override fun setPriceEditorAction(viewModel: PriceEditorViewModel) {
        buyBookView.setPriceEditorAction(viewModel)
    }

    override fun showBuyOrRedeemDialog(bookList: List<Book>) {
        buyBookView.showBuyOrRedeemDialog(bookList)
    }

    override fun dismissBuyOrRedeemDialog() {
        buyBookView.dismissBuyOrRedeemDialog()
    }

    override fun showNoFreeBookError() {
        buyBookView.showNoFreeBookError()
    }

    override fun dismissSubscriptionDialog() {
        buyBookView.dismissSubscriptionDialog()
    }

    override fun showBookNotFound() {
        buyBookView.showBookNotFound()
    }

    override fun dismissBuyWithTheOneDialog() {
        buyBookView.dismissBuyWithTheOneDialog()
    }

    override fun dismissLoadingDialog() {
        buyBookView.dismissLoadingDialog()
    }

    override fun showFlexiblePrice(book: Book) {
        buyBookView.showFlexiblePrice(book)
    }

    override fun showConfirmBuyWithTheOne(book: Book, adapterPosition: Int) {
        buyBookView.showConfirmBuyWithTheOne(book, adapterPosition)
    }

    override fun showFlashSaleOut(items: List<IBaseAdapterItemWithDiffCallback>, totalPrice : Double, onConfirmed: ResultSupplier<Unit>) {
        buyBookView.showFlashSaleOut(items, totalPrice, onConfirmed)
    }

    override fun showPriceEditorMessage(message: String) {
        buyBookView.showPriceEditorMessage(message)
    }

    override fun showLoginRequired() {
        buyBookView.showLoginRequired()
    }

    override fun openWebUrl(title: String, directUrl: String, bookId: Int?) {
        buyBookView.openWebUrl(title, directUrl, bookId)
    }

    override fun showBookNotSupported() {
        buyBookView.showBookNotSupported()
    }

    override fun showPromocodeNotFound() {
        buyBookView.showPromocodeNotFound()
    }

    override fun showStampMaxPercent(maxPercentUse: String) {
        buyBookView.showStampMaxPercent(maxPercentUse)
    }

    override fun dismissTransactionFailureDialog() {
        buyBookView.dismissTransactionFailureDialog()
    }

    override fun dismissPayWithMebCoinDialog() {
        buyBookView.dismissPayWithMebCoinDialog()
    }

    override fun dismissPayWithTheOnePointDialog() {
        buyBookView.dismissPayWithTheOnePointDialog()
    }

    override fun showMebStampDialog(viewModel: PayWithMebCoinViewModel) {
        buyBookView.showMebStampDialog(viewModel)
    }

    override fun showInvalidToken() {
        buyBookView.showInvalidToken()
    }

    override fun showSubscriptionNotFound() {
        buyBookView.showSubscriptionNotFound()
    }

    override fun showSubscriptionLimitReached() {
        buyBookView.showSubscriptionLimitReached()
    }

    override fun showSubscriptionLimit() {
        buyBookView.showSubscriptionLimit()
    }

    /**
     * The confirmation callback goes to buyBookView unwrapped, so the wrapped view calls it
     * directly.
     */
    override fun showMobileDataWarning(mobileDataLimit: Double, bookSize: Double?, onUserConfirmed: Function1<ConfirmationDownloadWithMobileNetwork, Unit>) {
        buyBookView.showMobileDataWarning(mobileDataLimit, bookSize, onUserConfirmed)
    }

    override fun showNotEnoughStamp() {
        buyBookView.showNotEnoughStamp()
    }

    override fun showNotFoundBundlePlan() {
        buyBookView.showNotFoundBundlePlan()
    }

    override fun showPromocodeAlreadyUsed() {
        buyBookView.showPromocodeAlreadyUsed()
    }

    /**
     * The verify callback is passed through unchanged, so results go directly to the caller's
     * function.
     */
    override fun showTheOneVerifyDialog(data: TheOneState.Action.RequestVerify, callback: Function1<TheOneVerifyDialogResult, Unit>) {
        buyBookView.showTheOneVerifyDialog(data, callback)
    }

    override fun showBuffetExpired(isAutoLogout: Boolean) {
        buyBookView.showBuffetExpired(isAutoLogout)
    }

    override fun openLoginScreen() {
        buyBookView.openLoginScreen()
    }

    override fun showBuffetDialog(adapter: BindableRecyclerViewAdapter) {
        buyBookView.showBuffetDialog(adapter)
    }

    override fun showRedeemSuccess() {
        buyBookView.showRedeemSuccess()
    }

    override fun showGetBookError(bundleName: String) {
        buyBookView.showGetBookError(bundleName)
    }

    override fun dismissRedeemSuccessDialog() {
        buyBookView.dismissRedeemSuccessDialog()
    }

    override fun showConfirmDialog(onConfirmed: ResultSupplier<Unit>) {
        buyBookView.showConfirmDialog(onConfirmed)
    }

    override fun dismissBuffetDialog() {
        buyBookView.dismissBuffetDialog()
    }

    override fun notifyLogout(isAutoLogout: Boolean) {
        buyBookView.notifyLogout(isAutoLogout)
    }

    override fun showUnknownError() {
        buyBookView.showUnknownError()
    }

    override fun showBundleSelection(items: List<BundleItem>, onConfirmed: ResultSupplier<Unit>) {
        buyBookView.showBundleSelection(items, onConfirmed)
    }

    override fun openUrl(url: String, title: String?) {
        buyBookView.openUrl(url, title)
    }

    override fun openBookshelf() {
        buyBookView.openBookshelf()
    }

    override fun showBookInfoDialog(book: Book, callback: BookInfoCallback) {
        buyBookView.showBookInfoDialog(book, callback)
    }

    override fun showNotifyNewVersionAvailable(showForceUpdate: Boolean, title: String?, desc: String?, version: String) {
        buyBookView.showNotifyNewVersionAvailable(showForceUpdate, title, desc, version)
    }

    override fun showEnterCodeDialog() {
        buyBookView.showEnterCodeDialog()
    }

    override fun showPreviewScreen() {
        buyBookView.showPreviewScreen()
    }

    override fun openBookFromAdapterItem(book: Book, adapterItem: Book2) {
        buyBookView.openBookFromAdapterItem(book, adapterItem)
    }

    override fun downloadSubscriptionBook(book: Book, isBuffet: Boolean, isOldVersion: Boolean, subscription: BookSubscription) {
        buyBookView.downloadSubscriptionBook(book, isBuffet, isOldVersion, subscription)
    }

    override fun dismissBookConfirmDialog() {
        buyBookView.dismissBookConfirmDialog()
    }

    override fun dismissBookInfoDialog() {
        buyBookView.dismissBookInfoDialog()
    }

    override fun dismissFlashSaleOutDialog() {
        buyBookView.dismissFlashSaleOutDialog()
    }

    override fun dismissBundleSelectionDialog() {
        buyBookView.dismissBundleSelectionDialog()
    }

    /**
     * Not one of the overrides; createEndOfBookDialog uses it to show its dialog through
     * buyBookView.
     */
    fun showDialog(fragment: Fragment) {
        buyBookView.showDialog(fragment)
    }

}
