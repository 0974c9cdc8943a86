/*
 * Drives a barcode and QR scanning screen. It opens the device camera after a permission grant,
 * feeds each preview frame to a ZBar ImageScanner, and also decodes gallery images and typed
 * codes. Every code found goes through onCodeFound, which stops the camera and either offers to
 * open a URL or hands the code to the presenter, whose results fill a paged book grid. The
 * scanEnabled and barcodeScanned flags, read by onResume, onPause, onVisibilityChanged and
 * startScan, decide when the camera is reopened or its preview restarted. Most presenter requests
 * are forwarded to a BuyBookView, and dialogs raised here go through a TaskQueue that is paused
 * while the screen is hidden.
 */
package com.belroto.meb.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.belroto.meb.CameraPreview
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.addOnLastVisiblePositionChangedListener
import com.belroto.meb.view.dialog.showConfirmActionDialog
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult
import net.sourceforge.zbar.Image
import net.sourceforge.zbar.ImageScanner
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.BindingInflater
import unnamed.Book3
import unnamed.BookCacheType
import unnamed.BookDetailInitialData
import unnamed.BookFormatItem
import unnamed.BookInfoCallback
import unnamed.BookListViewModel
import unnamed.BookSubscription
import unnamed.BundleSelectionItem
import unnamed.BuyBookEvents
import unnamed.CollapsingAppBarFragment
import unnamed.CollapsingAppBarViewModel
import unnamed.DisplayScale
import unnamed.FileFormat
import unnamed.FileUtils
import unnamed.ItemDimensions
import unnamed.FeatureFlags
import unnamed.LocalizationHelper
import unnamed.NumberEncoder
import unnamed.PermissionRequester
import unnamed.PriceEditorViewModel
import unnamed.RedeemWithTheOneResult
import unnamed.ResourceUtils
import unnamed.ScannerBinding
import unnamed.ScannerPresenter
import unnamed.ScannerView
import unnamed.ServiceLocator
import unnamed.StringResources
import unnamed.TabContainer
import unnamed.TaskQueue
import unnamed.TextBitmaps
import unnamed.ToastHelper
import unnamed.ToolbarViewModel
import unnamed.UriNavigationListener
import unnamed.navigateToBookDetail
import unnamed.parseScannerUri

/**
 * Serves as the presenter's ScannerView and as the target for navigation URIs and buy-book events.
 * The nullable fields below are filled in createContentView and, for the camera, in
 * initCameraPreview; releaseCamera clears the camera again.
 */
class ScannerFragment : CollapsingAppBarFragment(),
    ScannerView,
    UriNavigationListener,
    BuyBookEvents {

    override val keepAlive = true
    private var binding: ScannerBinding? = null
    private var imageScanner: ImageScanner? = null
    private var adapter: BindableRecyclerViewAdapter? = null
    private var presenter: ScannerPresenter? = null

    /**
     * True when the preview has been stopped and must be restarted. It is set on a successful
     * read, on pause and when the screen is hidden; startScan restarts the preview only while it
     * is true, and then clears it.
     */
    private var barcodeScanned = false
    /**
     * Non-null only between initCameraPreview and releaseCamera; startScan, onResume and
     * onVisibilityChanged use null here to mean that the camera must be requested again.
     */
    private var camera: Camera? = null
    private var cameraPreview: CameraPreview? = null
    /**
     * Set by startScan; cleared once a code is found or the gallery picker is opened, so resume
     * and visibility changes do not reopen the camera in those states.
     */
    private var scanEnabled = false

    private val buyBookView = BuyBookView()
    /**
     * Dialogs raised by this fragment run through this queue, which is paused in onPause and when
     * hidden, and resumed in onResume and when visible.
     */
    private val actionQueue = TaskQueue()
    private val toolbarViewModel = ToolbarViewModel()
    /**
     * Holds the result books shown in the grid; its item-list changes are pushed into the adapter
     * by the callback registered in createContentView.
     */
    private val bookListViewModel = BookListViewModel(
        cacheType = BookCacheType.LOCAL,
        isModifiable = true,
    )

    /**
     * Left empty, so this screen adds no fixed toolbar; the collapsing one is built in
     * createToolbar.
     */
    override fun createFixedToolbar(inflater: LayoutInflater, container: ViewGroup) {}

    /**
     * Builds a title-only toolbar with the back and option-menu buttons hidden.
     */
    override fun createToolbar(inflater: LayoutInflater, container: ViewGroup) {
        toolbarViewModel.showBackButton.set(false)
        toolbarViewModel.showOptionMenuButton.set(false)
        toolbarViewModel.title.set(
            StringResources.getString(R.string.scan_tab_label))
        FragmentExtension.createToolbar(this, container, toolbarViewModel)
    }

    /**
     * Chooses the app bar height from the small-bar feature flag and truncates the dimension to
     * whole pixels, so 56.7 becomes 56.
     */
    override fun createViewModel(): CollapsingAppBarViewModel {
        return FragmentExtension.viewModelOfFragment(this, CollapsingAppBarViewModel::class.java)
            .apply {
                appBarHeight.set((
                        if (FeatureFlags.useSmallAppBar) {
                            ResourceUtils.getDimension(R.dimen.small_total_app_bar_height)
                        } else {
                            ResourceUtils.getDimension(R.dimen.total_app_bar_height)
                        }
                        ).toInt())
                // When nested in a TabContainer the own app bar is hidden; createContentView sets
                // the title on the container instead.
                parentFragment.let {
                    if (it is TabContainer) {
                        showAppBar.set(false)
                    }
                }
            }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup) {
        AppLogger.info("Check", "CameraTestOnCreate")
        // If no user is cached, a reload of the profile is started before the screen is built.
        if (ServiceLocator.userApi.getCurrentUser() == null) {
            AppLogger.info("Check", "GlobalVariables.loadUserProfile")
            ServiceLocator.userApi.getCurrentUserWithDefaults(
                reload = true,
            )
        }
        // Gives buyBookView this fragment before any of its dialog or navigation methods can be
        // reached.
        attachToFragment(this)

        parentFragment.let {
            if (it is TabContainer) {
                it.setTitle(StringResources.getString(R.string.scan_tab_label))
                it.setTitleVisible(true)
            }
        }

        // Inflated with attachToRoot false and then added by hand to the container supplied by the
        // base class.
        binding =
            BindingInflater.inflate<ScannerBinding>(
                inflater,
                R.layout.scannerlayout,
                container,
                false,
            )
        container.addView(binding?.root)

        // The scanner is configured by two setConfig calls before any frame or image reaches
        // scanImage.
        imageScanner = ImageScanner()
        imageScanner?.setConfig(
            0,
            256,
            3,
        )
        imageScanner?.setConfig(
            0,
            257,
            3,
        )
        binding?.codeInput?.apply {
            hint =
                "Insert code here or use camera to scan code"
            // Pressing the keyboard's search action submits the typed text exactly as the search
            // button does; any other action is left to the default handling by returning false.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onCodeFound(binding?.codeInput?.text.toString())
                    true
                } else {
                    false
                }
            }
        }
        binding?.pickImageButton?.setOnClickListener {
            openImagePicker()
        }
        binding?.rescanButton?.setOnClickListener {
            startScan()
        }
        binding?.searchButton?.setOnClickListener {
            onCodeFound(binding?.codeInput?.text.toString())
        }
        binding?.manualText?.text =
            LocalizationHelper.getString(
                R.string.scan_manual_text,
            )
        // Keeps the soft keyboard closed when the screen opens, because the camera is the primary
        // input.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
        )
        val flavor = AppConfig.flavor

        // Only the two named build flavors change the manual-text font, and only those that allow
        // purchases also get the rounded input background.
        if ("ASK" == flavor ||
            "NIP" == flavor) {
            binding?.manualText?.typeface =
                Typeface.createFromAsset(
                    activity?.assets,
                    DisplayScale.defaultFontPath,
                )
            if (AppConfig.allowsPurchase) {
                binding?.codeInput?.setBackgroundResource(
                    R.drawable
                        .rounded_corner_white,
                )
            }
        }

        // The same presenter instance is used for the adapter's item events and for the code
        // lookups in onCodeFound.
        val scannerPresenter = ScannerPresenterImpl(this)
        presenter = scannerPresenter
        adapter = BindableRecyclerViewAdapter(presenter = scannerPresenter)
        bookListViewModel.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(
                    observable: Observable?,
                    propertyId: Int,
                ) {
                    // property id 1 is the item list of the book list view model
                    if (propertyId == 1) {
                        adapter?.updateItemWithDiffCallback(bookListViewModel.itemList)
                    }
                }
            },
        )
        binding?.bookRecyclerView?.apply {
            // The cell margin is doubled to cover both sides of a cell before the column count is
            // derived from the screen width.
            val padding =
                ResourceUtils.getDimension(R.dimen.store_book_cell_item_margin) * 2
            val screenWidth = ItemDimensions.screenWidth()
            val columns =
                ItemDimensions.calculateColumns(
                    screenWidth,
                    padding,
                    this@ScannerFragment.context,
                )
            layoutManager = GridLayoutManager(this@ScannerFragment.context, columns)
            adapter = this@ScannerFragment.adapter
            addOnLastVisiblePositionChangedListener { position ->
                if (position > (this@ScannerFragment.adapter?.itemCount?.minus(5) ?: -1)) {
                    presenter?.loadMore()
                }
            }
        }
        // Tapping the preview area requests autofocus; when no camera is open the call is skipped.
        binding?.cameraContainer?.setOnClickListener {
            camera?.autoFocus(autoFocusCallback)
        }
        // On first creation the camera is still null, so this only requests the camera permission;
        // the preview is built in the grant callback.
        startScan()
    }

    override fun showBookDetail(data: BookDetailFragmentData) {
        navigateToBookDetail(BookDetailInitialData.fromData(data))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when createContentView has not yet created a presenter, because of the safe
        // call.
        presenter?.attachView(this)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            AppLogger.info(
                "checkCamera",
                "RESUME 1 " + (camera != null),
            )
            // Reopens the camera only if scanning was left enabled; after a code was found the
            // result list stays shown instead. Failures of the permission request are only logged.
            if (camera == null && scanEnabled) {
                try {
                    requestPermissions(
                        arrayListOf(Manifest.permission.CAMERA),
                    )
                } catch (e: Exception) {
                    AppLogger.debug("Exception: $e")
                }
            }
            actionQueue.resume()
        } else {
            actionQueue.pause()
            // Marks the preview as stopped, so the next startScan after the camera is reopened
            // restarts it.
            barcodeScanned = true
            releaseCamera()
        }
    }

    override fun showSearchError(message: String) {
        // Shown with the shared dismiss object, so confirming only closes the dialog.
        actionQueue.runOrQueue {
            context?.let {
                showConfirmActionDialog(
                    context = it,
                    title = "Search error",
                    message = message,
                    cancelLabel = StringResources.getString(R.string.dialog_cancel),
                    confirmLabel = StringResources.getString(R.string.dialog_ok),
                    onConfirmed = SearchErrorDismissAction,
                )
            }
        }
    }

    override fun showBooks(
        books: List<Book3>,
        hasMore: Boolean,
        promoCode: String,
    ) {
        bookListViewModel.setBooks(books, hasMore, promoCode)
    }

    override fun openWebUrl(
        title: String,
        directUrl: String,
        pageCount: Int?,
    ) {
        buyBookView.openDirectUrl(title, directUrl, pageCount)
    }

    override fun addBooksToShelf(
        bookList: List<Book3>,
        forceSync: Boolean,
        showDialog: Boolean,
        message: String?,
    ) {
        // Only surfaces the message here; when showDialog is false or the message is null, nothing
        // happens.
        if (showDialog && message != null) buyBookView.showAlertMessage(message)
    }

    override fun showCannotOpenBook(
        book: Book3,
        item: BookFormatItem,
    ) {
        buyBookView.showCannotOpenBook(book, item)
    }

    override fun openBookWithPreferredFormat(
        book: Book3,
        adapterItem: BookFormatItem,
    ) {
        buyBookView.openBookWithPreferredFormat(book, adapterItem)
    }

    override fun downloadBook(
        book: Book3,
        bypassNetworkWarning: Boolean,
        openAfterDownload: Boolean,
    ) {
        buyBookView.downloadBook(book, bypassNetworkWarning, openAfterDownload)
    }

    override fun openBookReader(
        colorTheme: Int,
        type: FileFormat,
        isAppPool: Boolean,
    ) {
        buyBookView.openBookReader(colorTheme, type, isAppPool)
    }

    override fun showBookInfoDialog(
        book: Book3,
        callback: BookInfoCallback,
    ) {
        buyBookView.showBookInfoDialog(book, callback)
    }

    override fun showNewVersionAvailable(
        isForceUpgrade: Boolean,
        title: String?,
        description: String?,
        version: String,
    ) {
        buyBookView.showNewVersionAvailable(
            isForceUpgrade,
            title,
            description,
            version,
        )
    }

    override fun notifyLogout(isNewSession: Boolean) {
        buyBookView.notifyLogout(isNewSession)
    }

    override fun openLoginScreen() {
        buyBookView.openLoginScreen()
    }

    /**
     * Unlike showErrorMessage and showSuccessMessage, which go to BuyBookView, this shows a toast.
     */
    override fun showAlertMessage(message: String) {
        context?.let {
            ToastHelper.show(it, message)
        }
    }

    override fun closeActivity() {
        buyBookView.closeActivity()
    }

    override fun showBookOptions(
        title: String,
        message: String,
        book: Book3?,
        adapterItem: BookFormatItem?,
    ) {
        buyBookView.showMessageAndOpenBook(
            title,
            message,
            book,
            adapterItem,
        )
    }

    override fun dismissSelectBookDialog() {
        buyBookView.dismissSelectBookDialog()
    }

    override fun showBundleSelection(
        items: List<BundleSelectionItem>,
        onConfirmed: () -> Unit,
    ) {
        buyBookView.showBundleSelection(
            items,
            onConfirmed,
        )
    }

    override fun showSubscriptionCheck(
        book: Book3,
        subscription: BookSubscription,
        personalSubscriptionLimit: Int,
        currentPersonalSubscribedBooks: Int,
    ) {
        // Passes the remaining personal slots, the limit minus the books already subscribed; for
        // example, a limit of 5 with 3 subscribed gives 2.
        buyBookView.showBuySubscriptionDialogFlow(
            book,
            subscription,
            book.bookId,
            personalSubscriptionLimit - currentPersonalSubscribedBooks,
        )
    }

    override fun showMobileDataWarning(
        loginEpoch: Double,
        bookSize: Double?,
        onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit,
    ) {
        buyBookView.showMobileDataWarning(loginEpoch, bookSize, onUserConfirmed)
    }

    override fun showAdultDialog() {
        buyBookView.showAdultDialog()
    }

    override fun showFlashSaleOut(
        items: List<IBaseAdapterItemWithDiffCallback>,
        totalPrice: Double,
        onConfirmed: () -> Unit,
    ) {
        buyBookView.showFlashSaleOut(
            items,
            totalPrice,
            onConfirmed,
        )
    }

    override fun showInvalidToken() {
        buyBookView.showInvalidToken()
    }

    override fun showUnknownError() {
        buyBookView.showUnknownError()
    }

    override fun showBookNotFound() {
        buyBookView.showBookNotFound()
    }

    override fun showCannotConnectServer() {
        buyBookView.showCannotConnectServer()
    }

    override fun showLoginRequired() {
        buyBookView.showLoginRequired()
    }

    override fun showSubscribeDialog(
        book: Book3,
        isNewSubscription: Boolean,
        hasPurchaseBook: Boolean,
        subscription: BookSubscription,
    ) {
        buyBookView.showSubscribeDialog(
            book,
            isNewSubscription,
            hasPurchaseBook,
            subscription,
        )
    }

    override fun dismissSubscriptionDialog() {
        buyBookView.dismissSubscriptionDialog()
    }

    override fun setPriceEditorAction(viewModel: PriceEditorViewModel) {
        buyBookView.setPriceEditorAction(viewModel)
    }

    override fun showNoFreeBookError() {
        buyBookView.showNoFreeBook()
    }

    override fun showPriceCalculationError() {
        buyBookView.showPriceCalculationError()
    }

    override fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel) {
        buyBookView.showPayWithMebCoin(viewModel)
    }

    /**
     * Updating re-issues the same show call with the new view model.
     */
    override fun updatePayWithMebCoin(viewModel: PayWithMebCoinViewModel) {
        buyBookView.showPayWithMebCoin(viewModel)
    }

    override fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel) {
        buyBookView.showPayWithTheOnePoint(viewModel)
    }

    override fun showTheOneVerifyDialog(
        data: RedeemWithTheOneResult.Fail.VerifyRequired,
        callback: (TheOneVerifyDialogResult) -> Unit,
    ) {
        buyBookView.showVerifyPrompt(data, callback)
    }

    override fun showRedeemSuccess() {
        buyBookView.showRedeemSuccess()
    }

    override fun dismissRedeemSuccessDialog() {
        buyBookView.dismissRedeemSuccessDialog()
    }

    override fun showEnterCodeDialog() {
        buyBookView.showEnterCodeDialog()
    }

    override fun showBuffetDialog(adapter: BindableRecyclerViewAdapter) {
        buyBookView.showBuffetDialog(adapter)
    }

    override fun dismissBuffetDialog() {
        buyBookView.dismissBuffetDialog()
    }

    override fun showSubscriptionLimit() {
        buyBookView.showSubscriptionLimit()
    }

    override fun showSubscriptionNotFound() {
        buyBookView.showSubscriptionNotFound()
    }

    override fun showNotFoundBundlePlan() {
        buyBookView.showNotFoundBundlePlan()
    }

    override fun showNotEnoughStamp() {
        buyBookView.showNotEnoughStamp()
    }

    override fun showStampMaxPercent(maxPercentUse: String) {
        buyBookView.showStampMaxPercent(maxPercentUse)
    }

    override fun showBuffetNotFound() {
        buyBookView.showBuffetNotFound()
    }

    override fun showGetBookError(bundleName: String) {
        buyBookView.showGetBookError(bundleName)
    }

    override fun showPromocodeAlreadyUsed() {
        buyBookView.showPromocodeAlreadyUsed()
    }

    override fun showLoadingDialog() {
        buyBookView.showLoadingDialog()
    }

    override fun dismissLoadingDialog() {
        buyBookView.dismissLoadingDialog()
    }

    /**
     * Only toggles the local loading layout; the loading dialog is handled by showLoadingDialog
     * and dismissLoadingDialog.
     */
    override fun hideLoading() {
        binding?.loadingLayout?.visibility = View.GONE
    }

    override fun showLoading() {
        binding?.loadingLayout?.visibility = View.VISIBLE
    }

    override fun showContent() {
        bookListViewModel.showContent()
    }

    override fun showBookNotSupported() {
        buyBookView.showBookNotSupported()
    }

    override fun showPromocodeNotFound() {
        buyBookView.showPromocodeNotFound()
    }

    override fun showBuffetExpired(isFreebie: Boolean) {
        buyBookView.showBuffetExpired(isFreebie)
    }

    override fun requestPermission(
        onFail: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        buyBookView.requestPermission(onFail, onSuccess)
    }

    override fun showConfirmDialog(onConfirmed: () -> Unit) {
        buyBookView.showConfirmDialog(onConfirmed)
    }

    override fun showConfirmBuyWithTheOne(
        book: Book3,
        price: Int,
    ) {
        buyBookView.showConfirmBuyWithTheOne(book, price)
    }

    override fun showErrorMessage(message: String) {
        buyBookView.showAlertMessage(message)
    }

    override fun showSuccessMessage(message: String) {
        buyBookView.showAlertMessage(message)
    }

    override fun openUrl(
        url: String,
        title: String?,
    ) {
        buyBookView.openUrl(url, title)
    }

    override fun openBook(book: Book3) {
        // A null file type is passed as an empty string before conversion, and the book is opened
        // with the flag set to true.
        buyBookView.openBookReader(book.bookId, FileFormat.fromValue(book.fileType.orEmpty()), true)
    }

    override fun showPurchasedBooks(bookList: List<Book3>) {
        buyBookView.showBuyOrRedeemDialog(bookList)
    }

    override fun dismissBuyWithTheOneDialog() {
        buyBookView.dismissBuyWithTheOneDialog()
    }

    override fun dismissPayWithMebCoinDialog() {
        buyBookView.dismissPayWithMebCoinDialog()
    }

    override fun dismissBuyOrRedeemDialog() {
        buyBookView.dismissBuyOrRedeemDialog()
    }

    override fun dismissPayWithTheOnePointDialog() {
        buyBookView.dismissPayWithTheOnePointDialog()
    }

    override fun dismissTransactionFailureDialog() {
        buyBookView.dismissTransactionFailureDialog()
    }

    override fun dismissFlexiblePriceDialog() {
        buyBookView.dismissFlexiblePriceDialog()
    }
    override fun showSubscriptionLimitReached() {
        buyBookView.showSubscriptionLimitReached()
    }
    override fun showAlreadyHasBook() {
        buyBookView.showAlreadyHasBook()
    }
    override fun showPreviewScreen() {
        buyBookView.showPreviewScreen()
    }
    /**
     * Reuses the redeem-success dialog for purchases.
     */
    override fun showPurchaseSuccess() {
        buyBookView.showRedeemSuccess()
    }
    /**
     * Shares its implementation with dismissSelectBookDialog.
     */
    override fun dismissBookOptionsDialog() {
        buyBookView.dismissSelectBookDialog()
    }
    override fun showNetworkError() {
        buyBookView.showNetworkError()
    }

    /**
     * Pauses or resumes the BuyBookView's own queue alongside actionQueue; onResume and onPause
     * call it.
     */
    fun setPaused(paused: Boolean) {
        buyBookView.setQueuePaused(paused)
    }

    fun attachToFragment(fragment: Fragment) {
        buyBookView.setFragment(fragment)
    }

    /**
     * Decodes a gallery image. The file is loaded as a bitmap bounded by the screen size, its ARGB
     * pixels are copied into a ZBar Image, and that image is converted and scanned with lock set
     * so the camera state is left alone. A 1080 by 1920 bitmap needs an array of 2,073,600 ints.
     */
    private fun decodeBarcodeFile(filePath: String) {
        // create a Bitmap
        val barcodeScaled =
            TextBitmaps.createBitmap(
                filePath,
                AppLogger.screenWidth(requireContext()).toInt(),
                AppLogger.screenHeight(requireContext()).toInt(),
            )
        val width = barcodeScaled.width
        val height = barcodeScaled.height
        val pixels = IntArray(width * height)
        barcodeScaled.getPixels(pixels, 0, width, 0, 0, width, height)

        // create the image object
        val barcode = Image(width, height, "RGB4")
        // set the image data
        barcode.setData(pixels)

        // convert to grayscale
        val imagebarcode = barcode.convert("Y800")

        val foundBarcode = scanImage(imagebarcode, true)
        // if the barcode is not found/scanned then show dialog
        if (!foundBarcode) {
            // When nothing is found, a dismiss-only dialog is queued on the UI thread; a
            // NullPointerException on this path is swallowed.
            try {
                activity?.runOnUiThread {
                    actionQueue.runOrQueue {
                        context?.let {
                            showConfirmActionDialog(
                                it,
                                title = null,
                                message = "barcode or qr code not found",
                                cancelLabel = StringResources.getString(R.string.dialog_cancel),
                                confirmLabel = StringResources.getString(R.string.dialog_ok),
                                onConfirmed = NotFoundDismissAction,
                            )
                        }
                    }
                }
            } catch (e: NullPointerException) {
                // Do Nothing
            }
        }
    }

    // scans a camera frame or a gallery image; lock keeps the camera preview running
    private fun scanImage(
        imagebarcode: Image,
        lock: Boolean = false,
    ): Boolean {
        // scan the barcode
        val result = imageScanner?.scanImage(imagebarcode)

        // if the barcode is found
        if (result != 0) {
            // A live frame that hit stops the preview so no more frames are scanned; gallery scans
            // pass lock and skip this step.
            if (!lock) {
                camera?.setPreviewCallback(null)
                camera?.stopPreview()
            }
            // get the barcode results
            val syms = imageScanner?.results
            if (syms != null) {
                // Each symbol overwrites the input field, so with several symbols only the last
                // one's data is submitted.
                for (sym in syms) {
                    binding?.codeInput?.setText(sym.data)
                    barcodeScanned = true
                    AppLogger.info("Check", "Reading...")
                }
            }
            // The submitted code is read back from the field rather than taken from the symbol.
            onCodeFound(binding?.codeInput?.text.toString())
            return true
        } else {
            return false
        }
    }

    /**
     * Every entry path ends here: typed search, scanned frame, gallery image and navigation URI.
     * The camera is released first, which also switches the layout to the result list.
     */
    private fun onCodeFound(code: String) {
        scanEnabled = false
        releaseCamera()
        activity?.let { ResourceUtils.hideKeyboard(it) }
        if (NumberEncoder.isUrl(code)) {
            showOpenBrowserDialog(code)
        } else {
            presenter?.handleCode(code)
        }
    }
    /**
     * A null or empty code only fills the field and starts no lookup.
     */
    private fun setCodeText(code: String?) {
        binding?.codeInput?.setText(code)
        if (!code.isNullOrEmpty()) {
            onCodeFound(code)
        }
    }

    override fun onNavigationUri(navigationUri: String) {
        // URIs that parseScannerUri rejects are ignored; accepted ones are applied through the
        // queue, so they wait while the screen is paused.
        parseScannerUri(navigationUri)?.let {
            actionQueue.runOrQueue {
                setCodeText(it.promoCode)
            }
        }
    }

    private fun showOpenBrowserDialog(code: String) {
        actionQueue.runOrQueue {
            context?.let {
                showConfirmActionDialog(
                    context = it,
                    title = StringResources.getString(R.string.scanner_open_browser_title),
                    message = LocalizationHelper.formatString(
                        R.string.scanner_open_browser_description,
                        " \"$code\" ",
                    ),
                    cancelLabel = StringResources.getString(R.string.dialog_cancel),
                    confirmLabel = StringResources.getString(R.string.dialog_open),
                    onConfirmed = {
                        NumberEncoder.openBrowser(activity, code)
                    },
                )
            }
        }
    }

    private fun startScan() {
        scanEnabled = true
        // Makes the scan layout and each of its direct children visible again, undoing
        // showResultList.
        binding?.scanLayout?.let {
            it.visibility = View.VISIBLE
            val childCount = it.childCount
            for (i in 0 until childCount) {
                val child = it.getChildAt(i)
                child.visibility = View.VISIBLE
            }
        }

        // Three cases follow. With no camera, permission is requested and the preview is created
        // in the grant callback. With a camera and a stopped preview, the preview callback is
        // reattached and restarted. With a camera already running, only a log line is written.
        if (camera == null) {
            AppLogger.debug("startScan camera is null: getCameraInstance")
            requestPermissions(arrayListOf(Manifest.permission.CAMERA))
            return
        } else {
            if (barcodeScanned) {
                AppLogger.debug("startScan barcodeScanned")
                barcodeScanned = false
                camera?.setPreviewCallback(previewCallback)
                camera?.startPreview()
                // Autofocus can throw a RuntimeException here; it is printed and the preview keeps
                // running.
                try {
                    camera?.autoFocus(autoFocusCallback)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
            } else {
                AppLogger.debug("startScan empty state")
            }
        }
    }

    private fun showResultList() {
        binding?.scanLayout?.visibility = View.GONE
        binding?.bookRecyclerView?.visibility = View.VISIBLE
    }

    private fun showScanner() {
        binding?.scanLayout?.visibility = View.VISIBLE
        binding?.bookRecyclerView?.visibility = View.GONE
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // this is for decoding barcode in a gallery image file

        if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A result without a URI is dropped silently.
                val selectedImage = data.data ?: return

                // content uris are resolved to a file path first
                val filePath =
                    if ("content" == selectedImage.scheme) {
                        FileUtils.getPath(context, selectedImage)
                    } else {
                        StringResources.orDefault(selectedImage.path)
                    }

                decodeBarcodeFile(filePath)
            }
        }
    }

    private fun getCameraInstance(): Camera? {
        var camera: Camera? = null
        try {
            // Camera.open() opens the first back-facing camera; failures are logged and give null.
            camera = Camera.open()
        } catch (e: Exception) {
            AppLogger.debug("Can't get camera Instance")
        }
        return camera
    }

    private fun releaseCamera() {
        // The preview callback is cleared before stopping, so no frame reaches scanImage during
        // release. The preview view is then detached from the released camera, and the field is
        // nulled so that later checks reopen it.
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
            this.camera = null
            cameraPreview?.setCamera(null)
            AppLogger.debug("Release Camera")
        }
        // Runs even when no camera was open, so every call leaves the result list showing.
        showResultList()
    }

    /**
     * Wraps each raw frame in a Y800 image of the current preview size and scans it without lock,
     * so a hit stops the preview.
     */
    private var previewCallback =
        Camera.PreviewCallback { data, camera ->
            val parameters = camera.parameters
            val size = parameters.previewSize

            val barcode = Image(size.width, size.height, "Y800")
            barcode.setData(data)
            scanImage(barcode)
        }
    var autoFocusCallback = Camera.AutoFocusCallback { _, _ -> }

    /**
     * Opens the camera and replaces any earlier preview view in the container with a new one bound
     * to this camera and both callbacks, then shows the scanner layout.
     */
    private fun initCameraPreview(): Boolean {
        AppLogger.debug(" getCamera")
        val handler = Handler()

        camera = getCameraInstance()
        cameraPreview =
            CameraPreview(
                context,
                camera,
                previewCallback,
                autoFocusCallback,
            )
        binding?.cameraContainer?.removeAllViews()
        binding?.cameraContainer?.addView(cameraPreview)
        showScanner()
        return true
    }

    private fun openImagePicker() {
        // Disables scanning so that a resume caused by returning from the picker does not reopen
        // the camera.
        scanEnabled = false
        val permissions = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity?.let {
            // Request code 0 is used for the storage permission; the pick intent is started with
            // 109 only after the permission is granted.
            PermissionRequester.request(
                activity = it,
                permissions = permissions,
                requestCode = 0,
                onGranted = {
                    val photoPickerIntent = Intent(Intent.ACTION_PICK)
                    photoPickerIntent.type = "image/*"
                    startActivityForResult(photoPickerIntent, 109)
                },
            )
        }
    }

    /**
     * Request code 203 is used for the camera permission; the preview is built only in the grant
     * callback.
     */
    private fun requestPermissions(permissions: List<String>) {
        activity?.let {
            PermissionRequester.request(
                activity = it,
                permissions = permissions,
                requestCode = 203,
                onGranted = {
                    if (!initCameraPreview()) {
                        AppLogger.debug("startScan camera is null: getCameraInstance cameraReady false")
                    }
                },
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
    }

    override fun onResume() {
        AppLogger.info(
            "checkCamera",
            "RESUME 1 " + (camera != null),
        )
        super.onResume()
        // Unlike onVisibilityChanged, this also requires the fragment to be the active one before
        // the camera is requested.
        if (camera == null && scanEnabled && isActiveFragment()) {
            try {
                requestPermissions(
                    arrayListOf(Manifest.permission.CAMERA),
                )
            } catch (e: Exception) {
                AppLogger.debug("Exception: $e")
            }
        }

        AppLogger.info(
            "checkCamera",
            "RESUME 2 " + (if (camera != null) {
                true
            } else {
                false
            }),
        )
        actionQueue.resume()
        setPaused(false)
    }

    override fun onPause() {
        super.onPause()
        actionQueue.pause()
        setPaused(true)
        AppLogger.info(
            "checkCamera",
            "PAUSE " + (camera == null),
        )
        // Marks the preview as stopped before releasing, so that startScan restarts it once the
        // camera is open again.
        barcodeScanned = true

        releaseCamera()
    }

    companion object {
        fun createInstance(): ScannerFragment {
            return ScannerFragment()
        }
    }
}
