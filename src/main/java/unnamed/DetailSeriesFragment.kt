/*
 * Shows one series as a grid of items and routes user actions on it to navigation, dialogs and a
 * purchase helper. newInstance stores the series keys in the arguments, and onCreateView reads
 * them to build a DetailSeriesPresenter and a RecyclerView adapter. Data then flows back to the
 * grid through a property callback on the presenter's list view model, and paging is driven by a
 * scroll listener. Nearly all purchase and shelf calls are forwarded to a BuyBookView, which is
 * given this fragment as soon as it is constructed. When the fragment sits inside
 * SeriesParentFragment, the first page waits for the parent's scroll-idle signal instead of
 * loading at once.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.store.serie.DetailSeriesAdapterItem
import com.belroto.meb.store.serie.DetailSeriesPresenter
import com.belroto.meb.store.serie.IDetailSeriesPresenter
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.BaseLoadingAdapterItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult

/**
 * Implements BuyBookContract by delegation to bookView, and also overrides those members one by
 * one with calls that forward to the same bookView.
 */
class DetailSeriesFragment private constructor(private val bookView: BuyBookView) : BaseFragment(), DetailSeriesView, DialogActions,
    BuyBookContract by bookView {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one supplies a
     * fresh BuyBookView to the private constructor.
     */
    constructor() : this(BuyBookView())

    /**
     * Assigned in onCreateView. scrollToPosition and other uses before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DetailSeriesBinding
    /**
     * Built in onCreateView only when arguments exist. Without arguments it stays null, and every
     * presenter?. call in this class does nothing.
     */
    var presenter: IDetailSeriesPresenter? = null
        private set
    var adapter: BindableRecyclerViewAdapter? = null
        private set
    /**
     * Holds only the follow dialog. The share dialog is never stored here, so dismissDialog cannot
     * close it.
     */
    private var dialog: BaseDialogFragment? = null
    /**
     * Makes ScrollIdleObserver load the first page a single time per view creation. onCreateView
     * resets it when arguments are present.
     */
    private var hasLoadedOnScrollIdle = false
    /**
     * True when the direct parent is SeriesParentFragment. It switches the layout to
     * non-scrolling, defers the first load and enables the isScrolled tracking.
     */
    private var isParentSeries = false
    /**
     * Receives the context in onCreateView and null in onDestroyView. setBusy reports the busy
     * state through it.
     */
    private val contextDelegate = ContextDelegate()
    val viewModel = TitleViewModel()
    /**
     * Holds the sort label key, not text. It is resolved through StringResources for the dialog
     * title, and the screen starts on newest first.
     */
    var sortOrder = SeriesSortType.SORT_BY_NEW.data
    private var isBundle = false
    /**
     * Read from the "cacheValue" argument and passed to the presenter. It also names the analytics
     * screen.
     */
    private var seriesCacheValue = ""
    private var seriesPageCache = ""

    /**
     * Runs during construction, so bookView already holds this fragment before any lifecycle
     * callback or forwarded call.
     */
    init {
        initBookView(this)
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    fun hideTapToRetry() {
        viewModel.tapToRetryViewModel.isShowing.set(false)
    }

    /**
     * Does nothing unless the fragment is resumed and attached to a fragment manager. The callback
     * then picks one of three outcomes: non-empty subBooks wins over non-empty books, and
     * otherwise the plain added message is shown.
     */
    override fun showBooksInSeries(seriesName: String, bookInSeries: List<Book3>) {
        if (!isResumed) return
        val fragmentManager = fragmentManager ?: return
        BookShelfHelper.addBooks(
            fragmentManager,
            seriesName,
            bookInSeries,
        ) { books, subBooks ->
            if (!subBooks.isNullOrEmpty()) {
                // When purchases are allowed, the sub-books go to the added-books flow. Otherwise
                // they are listed under the series name without download.
                if (AppConfig.allowsPurchase) {
                    showBooksAdded(subBooks)
                } else {
                    showBookList(subBooks, false, title = seriesName)
                }
            } else if (!books.isNullOrEmpty()) {
                showMessageDialog(
                    ResourceUtils.getString(R.string.add_book_success_title),
                    ResourceUtils.getString(R.string.add_book_success_description),
                )
            } else {
                showBookAddedMessage()
            }
        }
    }

    override fun openSeries(seriesId: Int, seriesName: String) {
        StoreNavigator.navigateToSeries(this, seriesName, seriesId, false)
    }

    override fun navigateToParentFragment() {
        FragmentNavigation.navigateBackTo(
            this,
            SeriesParentFragment::class,
        )
    }

    override fun showTitle(title: String) {
        viewModel.title.set(title)
    }

    override fun openSearch(data: StoreSearchInitialData) {
        StoreNavigator.navigateToSearch(this, data)
    }

    override fun openUrl(url: String) {
        ExternalLinkHelper.openUrl(this, url)
    }

    override fun showToast(message: String) {
        context?.let { ToastHelper.show(it, message) }
    }

    override fun showFollowDialog(followModel: FollowDialogModel?) {
        // Builds a centred dialog from the follow layout and uses the presenter as its handler, so
        // clicks inside the dialog reach the presenter.
        val dialog = TitleDialogFragment.Builder().apply {
            setData(
                followModel,
                R.layout.dialog_button_follow,
                presenter,
            )
            setTitle2(StringResources.get(R.string.follow_text))
            setGravity(Gravity.CENTER)
            cancelOnTouchOutside()
        }.build()
        this.dialog = dialog
        // The model is set on the built dialog too, but only when it is non-null.
        if (followModel != null) this.dialog?.setFollowModel(followModel)
        // The return inside let leaves showFollowDialog when no fragment manager exists. In that
        // case the dialog is kept in the field but never shown.
        this.dialog?.let { it.show(fragmentManager ?: return, "") }
    }

    override fun openBookDetail(url: String, bookName: String, bookId: String) {
        ExternalLinkHelper.openBookUrl(this, url, bookName, bookId)
    }

    override fun showShareDialog(shareDialogModel: ShareDialogModel?) {
        val dialog = TitleDialogFragment.Builder().apply {
            setData(
                shareDialogModel,
                R.layout.dialog_share,
                presenter,
            )
            cancelOnTouchOutside()
            setTitle2(StringResources.get(R.string.share_shorttext))
            setGravity(Gravity.CENTER)
        }.build()
        // Held only in a local variable, so it is shown but cannot be closed from dismissDialog.
        dialog.show(fragmentManager ?: return, "")
    }

    /**
     * Only switches the UI from the retry view back to the spinner. Requesting the data again is
     * left to the caller.
     */
    override fun retryLoad() {
        showLoading()
        hideTapToRetry()
    }

    override fun handleDataEvent(data: BookDetailData) {
        BookDetailNavigator.navigateToBookDetail(this, data)
    }

    override fun openCategory(cateId: Int, categoryName: String) {
        // The numeric id is sent as text inside CacheValue, so 12 becomes "12", tagged as a
        // category id.
        StoreNavigator.navigateToCategory(
            this,
            categoryName,
            CacheValue(cateId.toString()),
            CacheKeyType.CATEGORY_ID,
        )
    }

    override fun scrollToPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    /**
     * The spinner is replaced by the tap-to-retry view, which retryLoad later reverses.
     */
    override fun showLoadError() {
        hideLoading()
        showTapToRetry()
    }

    override fun hideLoading() {
        viewModel.isLoading().set(false)
    }

    override fun openPublisher(publisherId: Int, publisherName: String, isAudio: Boolean) {
        // The bundle flag is read again from the "isBundle" argument, the same key that fills the
        // isBundle field. The audio flag picks the file format, and the list opens on the top paid
        // sort.
        StoreNavigator.navigateToPublisher(
            this,
            publisherName,
            CacheValue.fromId(publisherId.toString()),
            CacheKeyType.PUBLISHER_ID,
            ConditionType.ALL,
            isBundle = arguments?.getBoolean("isBundle") ?: false,
            fileFormatType = if (isAudio) FileFormatType.AUDIO else FileFormatType.BOOK,
            sortType = StoreSortType.TOP_PAID,
        )
    }

    override fun showSeriesNotFound() {
        // The toast text is fixed, and the fragment then pops itself off the back stack.
        context?.let { ToastHelper.show(it, "Not Found Series") }
        FragmentNavigation.navigateBack(this)
    }

    fun showLoading() {
        viewModel.isLoading().set(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each view creation rebuilds the binding, and later steps also rebuild presenter, adapter
        // and listeners. Any state held by the previous presenter is therefore not carried over.
        binding = FragmentExtension.getBinding(this, R.layout.fragment_detail_series, container)
        val parentFragment = parentFragment
        isParentSeries = parentFragment is SeriesParentFragment
        if (isParentSeries) {
            viewModel.isInParent.set(true)
            // Inside the parent the root layout stops scrolling on its own, since the parent is
            // the container that scrolls.
            binding.root.setNoScrollLayout()
        }
        // The spinner shows from the start. The list callback below or showLoadError hides it.
        showLoading()
        arguments?.let {
            it.getString("pageName")
            seriesCacheValue = it.getString("cacheValue").orDefault()
            seriesPageCache = it.getString("pageCache").orDefault()
            isBundle = it.getBoolean("isBundle")
            // Built before the binding and adapter are wired, since both receive this presenter.
            presenter = DetailSeriesPresenter(this, seriesCacheValue, seriesPageCache, isBundle)
            hasLoadedOnScrollIdle = false
            (parentFragment as? ParentTitleFragment)?.apply {
                setTitle(it.getString("pageName") ?: "")
                setTitleVisible(true)
            }
        }
        // A cacheValue of "42" tracks as "Series_42". An empty value becomes null through takeIf
        // and is handed to orFallback together with "no_data".
        AnalyticsHelper.trackScreen(
            this,
            "Series_${seriesCacheValue.takeIf { it.isNotEmpty() }.orFallback("no_data")}",
        )
        binding.viewModel = viewModel
        binding.presenter = presenter
        adapter = BindableRecyclerViewAdapter(
            presenter = presenter,
        )
        binding.recyclerView.let { recyclerView ->
            recyclerView.adapter = adapter
            // The column count comes from ItemDimensions, given the available width and twice the
            // store item margin.
            val layoutManager = GridLayoutManager(
                recyclerView.context,
                ItemDimensions.calculateColumns(
                    ItemDimensions.availableWidth(),
                    ResourceUtils.getDimen(R.dimen.store_item_margin) * 2,
                    recyclerView.context,
                ),
            )
            recyclerView.layoutManager = layoutManager.apply {
                // The lookup reads the adapter field at layout time, so it sees whatever list the
                // adapter currently holds.
                spanSizeLookup = DetailSeriesSpanSizeLookup(spanCount, this@DetailSeriesFragment)
            }
            // Triggers paging near the end of the list. With 20 items the threshold is 17, so once
            // position 18 is visible and the last item is the loading placeholder, loadMore is
            // called.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                    val visibleItems = gridLayoutManager.findLastVisibleItemPosition()
                    val lastShowingItemPosition = adapter?.itemCount?.minus(3)
                    if (lastShowingItemPosition != null) {
                        val lastItem: Any? = adapter?.items?.lastOrNull()
                        // Requiring the placeholder as the last item stops paging once the
                        // presenter stops appending it.
                        if (lastShowingItemPosition < visibleItems && lastItem is BaseLoadingAdapterItem) {
                            presenter?.loadMore()
                        }
                    }
                    // Lets the parent react as soon as the first row is no longer fully visible,
                    // for example at position 1.
                    if (isParentSeries) viewModel.isScrolled.set(
                        gridLayoutManager.findFirstCompletelyVisibleItemPosition() > 0,
                    )
                }
            })
        }
        presenter?.listViewModel()?.let {
            // Each change to the list model pushes the whole current list into the adapter's
            // diffing update and hides the spinner.
            it.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val itemList = presenter?.listViewModel()?.itemList ?: emptyList()
                    adapter?.updateItemWithDiffCallback(itemList)
                    hideLoading()
                    // This only clears the empty flag and never sets it back to true. The
                    // not-found state comes from showEmptyItem instead.
                    if (itemList.isNotEmpty()) {
                        viewModel.isContentEmpty.set(
                            false,
                        )
                    }
                }
            })
        }
        // Pull-to-refresh is switched off and any refresh indicator is reset.
        binding.pullToRefreshLayout.isEnabled = false
        binding.pullToRefreshLayout.isRefreshing = false
        presenter?.let {
            if (isParentSeries) {
                // isParentSeries guarantees a parent here, so the !! holds. The observer is bound
                // to this fragment's lifecycle and waits for the parent's scroll-idle value.
                FragmentExtension.viewModelOfFragment(parentFragment!!, ParentSeriesViewModel::class.java).value
                    .observe(this, ScrollIdleObserver(it, this, parentFragment))
            } else {
                // A standalone series screen asks for its first page right away.
                it.loadMore()
            }
            // Paired with unregisterEvents in onDestroyView, so each created view registers once
            // and unregisters once.
            it.registerEvents()
        }
        updateDelegateContext(context)
        return binding.root
    }

    override fun onDestroyView() {
        // Events are detached before the context is cleared, so presenter events cannot reach a
        // view that is being destroyed.
        presenter?.unregisterEvents()
        updateDelegateContext(null)
        super.onDestroyView()
    }

    override fun onPause() {
        // Pausing and resuming the fragment also pauses and resumes the bookView queue.
        setPaused(true)
        super.onPause()
    }

    override fun onResume() {
        setPaused(false)
        super.onResume()
    }

    override fun updateItems(item: List<IBaseAdapterItemWithDiffCallback>) {
        adapter?.updateItemWithDiffCallback(item)
    }

    /**
     * Shows the not-found view only when the adapter exists and holds no items.
     */
    override fun showEmptyItem() {
        adapter?.items?.let {
            if (it.isEmpty()) viewModel.contentNotFoundViewModel.isShowing.set(true)
        }
    }

    override fun showErrorMessage(message: String) {
        context?.let { ToastHelper.show(it, message) }
    }

    fun showTapToRetry() {
        viewModel.tapToRetryViewModel.isShowing.set(true)
    }

    override fun showSortMenu(view: View, item: SortMenuItem) {
        // Offers the two sort labels as a list dialog anchored to the given view. Nothing is shown
        // when the fragment is detached.
        context?.let { context ->
            DialogFactory.create(
                context,
                arrayOf(
                    StringResources.get(SeriesSortType.SORT_BY_NEW.data),
                    StringResources.get(SeriesSortType.SORT_BY_OLD.data),
                ),
            ).apply {
                setOnItemSelectedListener(object : DialogFactory.ItemListener<String> {
                    override fun onItemSelected(index: Int, selectedItem: String) {
                        // The choice is matched by its displayed string, so the two sort labels
                        // must resolve to different text. onSortOrderChanged(true) means newest first
                        // (descending) and onSortOrderChanged(false) means oldest first.
                        if (selectedItem == StringResources.get(SeriesSortType.SORT_BY_NEW.data)) {
                            sortOrder = SeriesSortType.SORT_BY_NEW.data
                            // The menu item is selected for newest first and deselected for oldest
                            // first, so its state mirrors sortOrder.
                            item.select()
                            presenter?.onSortOrderChanged(true)
                        } else if (selectedItem == StringResources.get(SeriesSortType.SORT_BY_OLD.data)) {
                            sortOrder = SeriesSortType.SORT_BY_OLD.data
                            item.deselect()
                            presenter?.onSortOrderChanged(false)
                        }
                    }
                })
                // The title shows the order currently in effect, resolved from the stored label
                // key.
                setTitle(StringResources.get(sortOrder))
                show(view)
            }
        }
    }

    override fun setBusy(busy: Boolean) {
        // The busy state goes to the context delegate, not to bookView.
        contextDelegate.setBusy(busy)
    }

    /**
     * From here on, most overrides forward unchanged to bookView, which holds this fragment and
     * carries out the purchase and shelf UI.
     */
    override fun addBookToShelf(book: Book3, downloadMode: Int) = bookView.addBookToShelf(book, downloadMode)

    override fun clearBooks() = bookView.clearBooks()

    override fun showBookAddedMessage() = bookView.showBookAddedMessage()

    override fun showCancelledMessage() = bookView.showCancelledMessage()

    override fun showAddDialog() = bookView.showAddDialog()

    override fun showDownloadDialog() = bookView.showDownloadDialog()

    override fun showBuyDialog() = bookView.showBuyDialog()

    override fun confirmBuy(onConfirmed: () -> Unit) = bookView.confirmBuy(onConfirmed)

    override fun addToCart(book: Book3, item: BookAdapterItem) = bookView.addToCart(book, item)

    override fun confirmPurchase(items: List<IBaseAdapterItemWithDiffCallback>, price: Double, onConfirmed: () -> Unit) = bookView.confirmPurchase(items, price, onConfirmed)

    override fun bindAdapter(adapter: BindableRecyclerViewAdapter) = bookView.bindAdapter(adapter)

    override fun showPaymentDialog() = bookView.showPaymentDialog()

    override fun showVerifyDialog(data: TheOneVerifyDialogData, callback: (TheOneVerifyDialogResult) -> Unit) = bookView.showVerifyDialog(data, callback)

    override fun showSubscriptionDialog(book: Book3, subscription: BookSubscription, amount: Int, period: Int) = bookView.showSubscriptionDialog(book, subscription, amount, period)

    override fun showOnePointPayment(viewModel: PayWithTheOnePointViewModel) = bookView.showOnePointPayment(viewModel)

    override fun showMaxPercentUse(maxPercentUse: String) = bookView.showMaxPercentUse(maxPercentUse)

    override fun showSubscriptionNotFound() = bookView.showSubscriptionNotFound()

    override fun showCannotConnectServer() = bookView.showCannotConnectServer()

    override fun showBuffetNotFound() = bookView.showBuffetNotFound()

    override fun showBundleDialog(bundleName: String) = bookView.showBundleDialog(bundleName)

    override fun showPromocodeNotFound() = bookView.showPromocodeNotFound()

    override fun showLoadingDialog() = bookView.showLoadingDialog()

    override fun showMebCoinPayment(viewModel: PayWithMebCoinViewModel) = bookView.showMebCoinPayment(viewModel)

    override fun showLoginRequired() = bookView.showLoginRequired()

    override fun showAlreadyHasBook() = bookView.showAlreadyHasBook()

    override fun updateBookState(book: Book3, isSub: Boolean, isRedeem: Boolean) = bookView.updateBookState(book, isSub, isRedeem)

    override fun runWithResult(onFail: () -> Unit, onSuccess: () -> Unit) = bookView.runWithResult(onFail, onSuccess)

    override fun showBookItemDialog(book: Book3, adapterItem: BookAdapterItem) = bookView.showBookItemDialog(book, adapterItem)

    override fun dismissSubscriptionDialog() = bookView.dismissSubscriptionDialog()

    override fun showSubscriptionLimit() = bookView.showSubscriptionLimit()

    override fun showRedeemSuccess() = bookView.showRedeemSuccess()

    override fun showVersionDialog(forceUpdate: Boolean, title: String?, message: String?, version: String) = bookView.showVersionDialog(forceUpdate, title, message, version)

    override fun showNotEnoughStamp() = bookView.showNotEnoughStamp()

    override fun openLoginScreen() = bookView.openLoginScreen()

    override fun showInfoMessage(message: String) = bookView.showInfoMessage(message)

    override fun showViewModelDialog(viewModel: BuyBookDialogViewModel) = bookView.showViewModelDialog(viewModel)

    override fun showWarningMessage(message: String) = bookView.showWarningMessage(message)

    override fun showPreviewScreen() = bookView.showPreviewScreen()

    override fun setBookFlag(isBookFlag: Boolean) = bookView.setBookFlag(isBookFlag)

    override fun showMebCoinDialog(viewModel: PayWithMebCoinViewModel) = bookView.showMebCoinDialog(viewModel)

    override fun openDirectUrl(title: String, directUrl: String, headerRes: Int?) = bookView.openDirectUrl(title, directUrl, headerRes)

    override fun showPromocodeAlreadyUsed() = bookView.showPromocodeAlreadyUsed()

    override fun removeBook(book: Book3) = bookView.removeBook(book)

    override fun setLoading(loading: Boolean) = bookView.setLoading(loading)

    override fun dismissSelectBookDialog() = bookView.dismissSelectBookDialog()

    override fun showAdultDialog() = bookView.showAdultDialog()

    override fun showMessageDialog(title: String, message: String, book: Book3?, bookItem: BookAdapterItem?) = bookView.showMessageDialog(title, message, book, bookItem)

    override fun confirmMobileDownload(price: Double, bookSize: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit) = bookView.confirmMobileDownload(price, bookSize, onUserConfirmed)

    override fun showBookList(bookList: List<Book3>, isDownload: Boolean, isAdultBook: Boolean, title: String?) = bookView.showBookList(bookList, isDownload, isAdultBook, title)

    /**
     * Not forwarded: back presses are always allowed on this screen.
     */
    override fun allowBackPress(): Boolean = true

    override fun showTypeDialog(bookId: Int, type: BookType, sampleOnly: Boolean) = bookView.showTypeDialog(bookId, type, sampleOnly)

    override fun showItemsDialog(items: List<PurchaseItem>, onConfirmed: () -> Unit) = bookView.showItemsDialog(items, onConfirmed)

    override fun showBookNotSupported() = bookView.showBookNotSupported()

    override fun dismissLoadingDialog() = bookView.dismissLoadingDialog()

    override fun dismissRedeemSuccessDialog() = bookView.dismissRedeemSuccessDialog()

    override fun dismissBuffetDialog() = bookView.dismissBuffetDialog()

    override fun openLink(url: String, title: String?) = bookView.openLink(url, title)

    override fun showEnterCodeDialog() = bookView.showEnterCodeDialog()

    override fun showBooksAdded(bookList: List<Book3>) = bookView.showBooksAdded(bookList)

    override fun updateSubscription(book: Book3, isSub: Boolean, isRedeem: Boolean, subscription: BookSubscription) = bookView.updateSubscription(book, isSub, isRedeem, subscription)

    override fun checkBook(book: Book3, callback: BookActionCallback) = bookView.checkBook(book, callback)

    override fun openBookshelf() = bookView.openBookshelf()

    override fun showSubscriptionLimitReached() = bookView.showSubscriptionLimitReached()

    override fun dismissBuyOrRedeemDialog() = bookView.dismissBuyOrRedeemDialog()

    override fun dismissAdultDialog() = bookView.dismissAdultDialog()

    override fun showNoFreeBookError() = bookView.showNoFreeBookError()

    override fun showPriceCalculationError() = bookView.showPriceCalculationError()

    fun setPaused(paused: Boolean) {
        // Called from onPause and onResume to stop and restart bookView's queue together with the
        // fragment.
        bookView.setQueuePaused(paused)
    }

    override fun dismissPayWithTheOnePointDialog() = bookView.dismissPayWithTheOnePointDialog()

    fun initBookView(mainView: Fragment) {
        // Called from init with this fragment, so bookView opens its dialogs and screens from
        // here.
        bookView.setFragment(mainView)
    }

    override fun showBookNotFound() = bookView.showBookNotFound()

    override fun dismissBuyWithTheOneDialog() = bookView.dismissBuyWithTheOneDialog()

    fun updateDelegateContext(context: Context?) {
        // Set from onCreateView and cleared in onDestroyView, so the delegate holds a context only
        // while a view exists.
        contextDelegate.context = context
    }

    override fun dismissTransactionFailureDialog() = bookView.dismissTransactionFailureDialog()

    // Loads the first page once the parent reports that its scrolling has stopped.
    class ScrollIdleObserver(
        private val presenter: IDetailSeriesPresenter,
        private val fragment: DetailSeriesFragment,
        parentFragment: Fragment,
    ) : Observer<Boolean> {
        // Loads only on a true value and only while the fragment's guard flag is unset. Repeated
        // idle signals after the first therefore load nothing more. The nested class can write the
        // outer fragment's private flag directly.
        override fun onChanged(isScrollIdle: Boolean) {
            if (isScrollIdle && !fragment.hasLoadedOnScrollIdle) {
                presenter.loadMore()
                fragment.hasLoadedOnScrollIdle = true
            }
        }
    }

    /**
     * Lets series, header and sort-menu rows span the whole grid while other items take one cell.
     */
    class DetailSeriesSpanSizeLookup(
        private val spanCount: Int,
        private val fragment: DetailSeriesFragment,
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With spanCount 3, a SeriesHeaderAdapterItem takes 3 cells and a book takes 1. A null
            // adapter also falls through to 1.
            return when (fragment.adapter?.items?.get(position)) {
                is DetailSeriesAdapterItem -> spanCount
                is SeriesHeaderAdapterItem -> spanCount
                is SortMenuItem -> spanCount
                else -> 1
            }
        }
    }

    companion object {

        /**
         * The argument keys written here are the same ones onCreateView and openPublisher read
         * back.
         */
        fun newInstance(pageName: String, cacheValue: String, pageCache: String, isBundle: Boolean) =
            DetailSeriesFragment().apply {
                arguments = Bundle().apply {
                    putString("pageName", pageName)
                    putString("cacheValue", cacheValue)
                    putString("pageCache", pageCache)
                    putBoolean("isBundle", isBundle)
                }
            }
    }
}
