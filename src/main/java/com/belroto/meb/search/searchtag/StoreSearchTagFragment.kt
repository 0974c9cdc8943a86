/*
 * Shows the store's search results for one tag as a grid and hands every purchase, download and
 * dialog request to a shared BuyBookView helper. The presenter and the list view model are created
 * lazily. The adapter is built on the view model's item list, and a property-change callback
 * resubmits that list whenever the presenter's view callbacks change it. The calls must come in
 * lifecycle order: onCreate reads the parcelled initial data, onCreateView binds and registers for
 * bus events, onViewCreated starts the presenter and builds the list, and onDestroyView undoes the
 * registration. Bus events are handled only between onStart and onStop.
 */
package com.belroto.meb.search.searchtag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.search.PreventAutoScrollLinearLayoutManager
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData
import com.belroto.meb.search.searchtag.presenter.IStoreSearchTagPresenter
import com.belroto.meb.search.searchtag.presenter.StoreSearchTagPresenterImpl
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult
import java.util.HashMap
import unnamed.AdvanceSearchCategoryGroupsFragment
import unnamed.AnalyticsUtils
import unnamed.AppLogger
import unnamed.BaseFragment
import unnamed.Book3
import unnamed.BookAdapterItem
import unnamed.BookDetailData
import unnamed.BookInfoCallback
import unnamed.BookSubscription
import unnamed.BundleSelectionItem
import unnamed.CategoryGroupSelectChangedEvent
import unnamed.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import unnamed.FileFormat
import unnamed.FragmentStoreSearchTagBinding
import unnamed.IBuyBookView
import unnamed.IStoreSearchTagView
import unnamed.ItemDimensions
import unnamed.LoadingDialogHelper
import unnamed.PriceEditorViewModel
import unnamed.RedeemTheOnePoint
import unnamed.SearchFromCategoryGroupsEvent
import unnamed.SearchTag
import unnamed.StoreHomeView
import unnamed.StoreListViewModel
import unnamed.StoreNavigator
import unnamed.SyncMyBookEvent
import unnamed.SyncSource
import unnamed.SubscriptionBookItem
import unnamed.TheOneState
import unnamed.showBookAlertDialog
import unnamed.showBuyWithTheOneDialog
import unnamed.showCannotOpenBook
import unnamed.openBookWithPreferredFormat
import unnamed.showTheOneVerifyDialog
import unnamed.openRegistrationScreen
import unnamed.switchToOriginalUser
import unnamed.showAlertDialog
import com.belroto.meb.store.buybook.IBuyBookPresenter
import unnamed.UIUtils
import unnamed.ViewPager2Item
import unnamed.ifTrue
import unnamed.navigateToBookDetail
import unnamed.orDefault

/**
 * Implements three view interfaces. Nearly all IBuyBookView members are one-line forwards to
 * buyBookView, while the search-list callbacks write into viewModel.
 */
class StoreSearchTagFragment : BaseFragment(), IStoreSearchTagView, StoreHomeView, IBuyBookView {

    companion object Factory {
        /**
         * The data is stored under the key "initialData", which onCreate reads back with a
         * non-null assertion, so a fragment built without this factory throws in onCreate.
         */
        fun newInstance(initialData: StoreSearchInitialData): StoreSearchTagFragment {
            val args = Bundle().apply {
                putParcelable("initialData", initialData)
            }
            return StoreSearchTagFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Set in onCreate. The lazy presenter and trackScreen both read it, so neither may run before
     * onCreate.
     */
    private lateinit var initialData: StoreSearchInitialData
    private lateinit var binding: FragmentStoreSearchTagBinding
    /**
     * True only between onViewCreated and onDestroyView. It keeps setUserVisibleHint from tracking
     * the screen before onCreate has set initialData.
     */
    private var viewCreated = false
    /**
     * Nothing in this class resets it, so the invalid-tag alert appears at most once per fragment
     * instance.
     */
    private var invalidTagShown = false
    /**
     * Set in onStart and cleared in onStop. The event-bus handlers and popAdvanceSearchTablet
     * return early while it is false.
     */
    private var started = false

    /**
     * Its first access is in onCreateView, which comes after onCreate, so initialData is already
     * set when the presenter is built.
     */
    private val presenter: IStoreSearchTagPresenter by lazy {
        StoreSearchTagPresenterImpl(this, initialData)
    }

    override val viewModel: StoreListViewModel by lazy {
        StoreListViewModel()
    }

    /**
     * The adapter is created once per fragment and reused if the view is recreated. It reads
     * viewModel.item and sends item actions to the presenter.
     */
    private val adapter by lazy {
        SearchTagRecyclerViewAdapter(viewModel.item, presenter)
    }

    /**
     * Holds the context between attachContext calls. showLoading goes through this helper rather
     * than through buyBookView.
     */
    private val contextHelper = LoadingDialogHelper()
    private val buyBookView = BuyBookView()

    /**
     * Initializers run in declaration order, so buyBookView is already built when this block hands
     * it the fragment. Moving this block above that property would pass the fragment to an unset
     * field.
     */
    init {
        attachFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing bundle or key fails here with a NullPointerException.
        initialData = args?.getParcelable<StoreSearchInitialData>("initialData")!!

        // Logs only if the fragment is currently visible to the user, as checked inside
        // trackScreen.
        trackScreen()
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_store_search_tag, container, false)
        binding.setPresenter(presenter)
        binding.setViewModel(viewModel)
        // Registration is tied to the view's lifetime and is paired with the unregister call in
        // onDestroyView.
        EventBusHelper.register(this)
        attachContext(context)
        return binding.rootLayout
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        viewCreated = false
        // Detaches the loading helper so it no longer holds the context once the view is gone.
        attachContext(null)

        super.onDestroyView()
    }

    override fun onPause() {
        // The buyBookView queue stays paused from onPause until the next onResume.
        setQueuePaused(true)
        super.onPause()
    }

    override fun onResume() {
        setQueuePaused(false)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        started = false
        super.onStop()
    }

    @Suppress("unused")
    @Subscribe
    fun onSyncMyBook(event: SyncMyBookEvent) {
        // Only a successful sync that came from the store refreshes the list. Failed syncs and
        // other sources are ignored.
        if (event.success && event.source == SyncSource.Store) {
            viewModel.refreshBooks()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before super and before the presenter starts, so any visibility change
        // from then on can track the screen.
        viewCreated = true
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts before the adapter and layout manager are attached. Results it
        // posts land in viewModel and reach the adapter through the callback registered in
        // setupRecyclerView.
        loadInitialData()
        setupRecyclerView()
    }

    /**
     * May be called before the view exists, so the keyboard is hidden at once but tracking waits
     * for viewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            UIUtils.hideKeyboard(activity)
        }
        super.setUserVisibleHint(isVisibleToUser)
        viewCreated.ifTrue {
            trackScreen()
        }
    }

    /**
     * The view passed in only receives keyboard focus; it is not added to any layout here.
     */
    override fun addHeaderView(editText: View) {
        UIUtils.showKeyboard(activity, editText)
    }

    /**
     * Does not touch the list. It only raises the invalid-tag alert, and only on its first call.
     */
    override fun clearList() {
        if (invalidTagShown.not()) {
            invalidTagShown = true
            UIUtils.showAlertDialog(
                null,
                resources.getString(R.string.invalid_search_tag),
                "Ok",
                null,
                false,
                activity,
                null
            )
        }
    }

    /**
     * The refreshing state is shown as the view model's promotion-loading state.
     */
    override fun setRefreshing(refreshing: Boolean) {
        viewModel.setPromotionLoadingState(refreshing)
    }

    @Subscribe
    fun onCategoryGroupSelectChanged(event: CategoryGroupSelectChangedEvent) {
        // Events posted while the fragment is stopped are dropped rather than queued.
        if (started.not()) return
        presenter.onCategoryGroupSelectChanged(event)
    }

    @Subscribe
    fun onClickSearchFromCategoriesGroups(event: SearchFromCategoryGroupsEvent) {
        if (started.not()) return
        // Only "tag" searches are handled. Both the phone and tablet advance-search entries are
        // popped before the presenter searches again.
        if ("tag" == event.searchType) {
            popAdvanceSearch()
            popAdvanceSearchTablet()
            presenter.searchFromCategoryGroups(true)
        }
    }

    /**
     * This override and those below up to showBuffetDialog forward their arguments unchanged to
     * buyBookView and return its result. They add no logic of their own.
     */
    override fun showLoadingDialog() = buyBookView.showLoadingDialog()

    override fun dismissLoadingDialog() = buyBookView.dismissLoadingDialog()

    override fun openLoginScreen() = buyBookView.openLoginScreen()

    override fun requestPermission(onFail: () -> Unit, onSuccess: () -> Unit) = buyBookView.requestPermission(onFail, onSuccess)

    override fun showStampMaxPercent(maxPercentUse: String) = buyBookView.showStampMaxPercent(maxPercentUse)

    override fun showBookInfoDialog(book: Book3, callback: BookInfoCallback) = buyBookView.showBookInfoDialog(book, callback)

    override fun setPriceEditorAction(viewModel: PriceEditorViewModel) = buyBookView.setPriceEditorAction(viewModel)

    override fun showPriceCalculationError() = buyBookView.showPriceCalculationError()

    override fun addBooksToShelf(bookList: List<Book3>, downloadFreeBook: Boolean, shouldClearSelectedCategories: Boolean, clearSelectedCategoriesFormatKey: String?) = buyBookView.addBooksToShelf(bookList, downloadFreeBook, shouldClearSelectedCategories, clearSelectedCategoriesFormatKey)

    override fun openBookshelf() = buyBookView.openBookshelf()

    override fun notifyLogout(forSub: Boolean) = buyBookView.notifyLogout(forSub)

    override fun showAlertMessage(message: String) = buyBookView.showAlertMessage(message)

    override fun openUrl(url: String, title: String?) = buyBookView.openUrl(url, title)

    override fun dismissSelectBookDialog() = buyBookView.dismissSelectBookDialog()

    override fun dismissBuyOrRedeemDialog() = buyBookView.dismissBuyOrRedeemDialog()

    override fun showBundleSelection(items: List<BundleSelectionItem>, onConfirmed: () -> Unit) = buyBookView.showBundleSelection(items, onConfirmed)

    override fun dismissPayWithMebCoinDialog() = buyBookView.dismissPayWithMebCoinDialog()

    override fun switchToOriginalUser() = buyBookView.switchToOriginalUser()

    override fun openQrCodeScanner() = buyBookView.openQrCodeScanner()

    override fun openRegistrationScreen() = buyBookView.openRegistrationScreen()

    override fun showTheOneVerifyDialog(data: RedeemTheOnePoint.Failure.VerifyRequired, callback: (TheOneVerifyDialogResult) -> Unit) = buyBookView.showTheOneVerifyDialog(data, callback)

    override fun openWebUrl(title: String, directUrl: String, code: Int?) = buyBookView.openWebUrl(title, directUrl, code)

    override fun dismissFlexiblePriceDialog() = buyBookView.dismissFlexiblePriceDialog()

    /**
     * Returns true rather than delegating, since this fragment logs its own screen views through
     * trackScreen.
     */
    override fun hasOwnScreenTracking() = true

    override fun showCannotOpenBook(book: Book3, item: BookAdapterItem) = buyBookView.showCannotOpenBook(book, item)

    override fun downloadBook(book: Book3, downloadOnlyEpub: Boolean, warningShown: Boolean) = buyBookView.downloadBook(book, downloadOnlyEpub, warningShown)

    override fun showPromocodeAlreadyUsed() = buyBookView.showPromocodeAlreadyUsed()

    override fun showTransactionFailure(message: String) = buyBookView.showTransactionFailure(message)

    override fun showAdultDialog() = buyBookView.showAdultDialog()

    override fun showNoFreeBookError() = buyBookView.showNoFreeBookError()

    override fun showBuyWithTheOneDialog(book: Book3, discountAmount: Int) = buyBookView.showBuyWithTheOneDialog(book, discountAmount)

    override fun showSubscriptionCheck(book: Book3, subscription: BookSubscription, paidBooks: Int, freeBooksLeft: Int) = buyBookView.showSubscriptionCheck(book, subscription, paidBooks, freeBooksLeft)

    override fun dismissSubscriptionDialog() = buyBookView.dismissSubscriptionDialog()

    override fun showFlexiblePrice(book: Book3) = buyBookView.showFlexiblePrice(book)

    override fun showRedeemSuccess() = buyBookView.showRedeemSuccess()

    override fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel) = buyBookView.showPayWithMebCoin(viewModel)

    override fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel) = buyBookView.showPayWithTheOnePoint(viewModel)

    override fun showNotEnoughStamp() = buyBookView.showNotEnoughStamp()

    override fun showUnknownError() = buyBookView.showUnknownError()

    override fun showMebStampDialog(viewModel: PayWithMebCoinViewModel) = buyBookView.showMebStampDialog(viewModel)

    override fun showLoginRequired() = buyBookView.showLoginRequired()

    override fun showSubscriptionNotFound() = buyBookView.showSubscriptionNotFound()

    override fun dismissPayWithTheOnePointDialog() = buyBookView.dismissPayWithTheOnePointDialog()

    override fun dismissBuyWithTheOneDialog() = buyBookView.dismissBuyWithTheOneDialog()

    override fun showInvalidToken() = buyBookView.showInvalidToken()

    override fun showCannotConnectServer() = buyBookView.showCannotConnectServer()

    override fun showBookAlertDialog(title: String, message: String, book: Book3?, item: BookAdapterItem?) = buyBookView.showBookAlertDialog(title, message, book, item)

    override fun showPreviewScreen() = buyBookView.showPreviewScreen()

    override fun showGetBookError(bundleName: String) = buyBookView.showGetBookError(bundleName)

    override fun showAlreadyHasBook() = buyBookView.showAlreadyHasBook()

    override fun openBookWithPreferredFormat(book: Book3, adapterItem: BookAdapterItem) = buyBookView.openBookWithPreferredFormat(book, adapterItem)

    override fun showMobileDataWarning(fileSizeInMb: Double, approxPrice: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit) = buyBookView.showMobileDataWarning(fileSizeInMb, approxPrice, onUserConfirmed)

    override fun showFlashSaleOut(items: List<IBaseAdapterItemWithDiffCallback>, price: Double, onConfirmed: () -> Unit) = buyBookView.showFlashSaleOut(items, price, onConfirmed)

    override fun dismissRedeemSuccessDialog() = buyBookView.dismissRedeemSuccessDialog()

    override fun openBookReader(contentId: Int, type: FileFormat, sampleReading: Boolean) = buyBookView.openBookReader(contentId, type, sampleReading)

    override fun showNewVersionAvailable(isUserWhiteList: Boolean, comment: String?, storeUrl: String?, version: String) = buyBookView.showNewVersionAvailable(isUserWhiteList, comment, storeUrl, version)

    override fun showEnterCodeDialog() = buyBookView.showEnterCodeDialog()

    override fun showNotFoundBundlePlan() = buyBookView.showNotFoundBundlePlan()

    override fun showBookNotFound() = buyBookView.showBookNotFound()

    override fun showSubscriptionLimit() = buyBookView.showSubscriptionLimit()

    override fun dismissBuffetDialog() = buyBookView.dismissBuffetDialog()

    override fun closeActivity() = buyBookView.closeActivity()

    override fun showSubscribeDialog(book: Book3, waitingForBookToReappear: Boolean, freeBooksLeft: Boolean, subscription: BookSubscription) = buyBookView.showSubscribeDialog(book, waitingForBookToReappear, freeBooksLeft, subscription)

    override fun showBookNotSupported() = buyBookView.showBookNotSupported()

    override fun showConfirmDialog(onConfirmed: () -> Unit) = buyBookView.showConfirmDialog(onConfirmed)

    override fun showBuyOrRedeemDialog(bookList: List<Book3>) = buyBookView.showBuyOrRedeemDialog(bookList)

    override fun showBuffetExpired(forTablet: Boolean) = buyBookView.showBuffetExpired(forTablet)

    override fun showBuffetNotFound() = buyBookView.showBuffetNotFound()

    override fun dismissAdultDialog() = buyBookView.dismissAdultDialog()

    override fun showBuffetDialog(adapter: BindableRecyclerViewAdapter) = buyBookView.showBuffetDialog(adapter)

    /**
     * Forwarded like the members above, so buyBookView receives whatever buy-book presenter the
     * caller supplies.
     */
    override fun setPresenter(presenter: IBuyBookPresenter?) = buyBookView.setPresenter(presenter)

    override fun setFragment(fragment: Fragment) = buyBookView.setFragment(fragment)

    override fun showDialogToCheckout(bookList: List<Book3>, canPay: Boolean, isFromStore: Boolean, price: String?) = buyBookView.showDialogToCheckout(bookList, canPay, isFromStore, price)

    override fun showSignInScreen() = buyBookView.showSignInScreen()

    override fun showMessageAndOpenBook(title: String, message: String, ub: Book3?, lo: SubscriptionBookItem?) = buyBookView.showMessageAndOpenBook(title, message, ub, lo)

    override fun showPromocodeNotFound() = buyBookView.showPromocodeNotFound()

    override fun showConfirmBuyWithTheOne(book: Book3, price: Int) = buyBookView.showConfirmBuyWithTheOne(book, price)

    override fun openDirectUrl(title: String, directUrl: String, requestCode: Int?) = buyBookView.openDirectUrl(title, directUrl, requestCode)

    override fun showSubscriptionLimitReached() = buyBookView.showSubscriptionLimitReached()

    override fun showNoFreeBook() = buyBookView.showNoFreeBook()

    override fun showBuySubscriptionDialogFlow(book: Book3, subscription: BookSubscription, subscriptionBookId: Int, remainingBookCount: Int) = buyBookView.showBuySubscriptionDialogFlow(book, subscription, subscriptionBookId, remainingBookCount)

    override fun openCart() = buyBookView.openCart()

    override fun showTheOneVerifyDialog(data: TheOneState.Action.RequestVerify, callback: (TheOneVerifyDialogResult) -> Unit) = buyBookView.showTheOneVerifyDialog(data, callback)

    override fun showCannotOpenBook(book: Book3, adapterItem: SubscriptionBookItem) = buyBookView.showCannotOpenBook(book, adapterItem)

    override fun openBookWithPreferredFormat(book: Book3, item: SubscriptionBookItem) = buyBookView.openBookWithPreferredFormat(book, item)

    /**
     * Called from the init block with this fragment, so buyBookView holds the fragment before any
     * lifecycle callback.
     */
    fun attachFragment(fragment: Fragment) = buyBookView.setFragment(fragment)

    override fun setQueuePaused(paused: Boolean) = buyBookView.setQueuePaused(paused)

    /**
     * Passing null detaches the helper, as onDestroyView does.
     */
    fun attachContext(context: Context?) = contextHelper.attach(context)

    override fun dismissTransactionFailureDialog() = buyBookView.dismissTransactionFailureDialog()

    /**
     * Uses the context attached in onCreateView, unlike the dialog calls, which go to buyBookView.
     */
    override fun showLoading(showLoading: Boolean) = contextHelper.showLoading(showLoading)

    override fun hideRetry() {
        viewModel.hideLoadingCell()
    }

    /**
     * Calls the same view-model method as showHeader.
     */
    override fun showRetry() {
        viewModel.updateLoadingCell()
    }

    /**
     * Does not load more. It shows an error alert carrying the tag-search count-limit message.
     */
    override fun showLoadMore() {
        UIUtils.showAlertDialog(
                resources.getString(R.string.error),
                resources.getString(R.string.limit_search_tag_count_msg),
                "Ok",
                null,
                true,
                activity,
                null
        )
    }

    override fun hideLoadMore() {
        // Hands the presenter's current items to the view model so it can add the tap-to-retry
        // state.
        viewModel.showTapToRetry(presenter.items)
    }

    override fun hideProgress() {
        // toList passes a copy, so later changes to the presenter's list do not alter what the
        // view model holds.
        viewModel.updateItem(presenter.items.toList(),
                presenter.tapToRetry)
    }

    override fun showHeader() {
        viewModel.updateLoadingCell()
    }

    override fun showEmptyItem() {
        viewModel.isEmptyItem.set(true)
    }

    override fun refreshList() {
        // An explicit searchTag takes priority, with a missing id becoming 0 and a missing name
        // becoming "". Otherwise the keyword is split at its first underscore, so
        // "12_fantasy_novel" gives SearchTag(12, "fantasy_novel"). A keyword without "_" yields
        // the whole string on both sides, and toInt then throws unless the keyword is all digits.
        val searchTag = when {
            initialData.searchTag != null -> {
                SearchTag(initialData.searchTag?.tagId ?: 0, initialData.searchTag?.tagName ?: "")
            }
            initialData.keyword.isNullOrEmpty().not() -> {
                // Keyword has the form "<tagId>_<tagName>"
                SearchTag(
                        initialData.keyword.substringBefore("_").toInt(),
                        initialData.keyword.substringAfter("_")
                )
            }
            else -> null
        }
        // When there is neither a tag nor a keyword, no search is started.
        searchTag?.let {
            presenter.searchByTag(it)
        }
    }

    override fun setPageCount(pageCount: Int) {
        // The value is used directly as an adapter position to scroll to.
        binding.recyclerView.scrollToPosition(pageCount)
    }

    override fun showBookDetail(data: BookDetailData) {
        navigateToBookDetail(data)
    }

    /**
     * Does nothing when there is no activity, when the fragment is stopped, or on a phone. The
     * return exits the whole function, not just the lambda.
     */
    fun popAdvanceSearchTablet() {
        activity?.let {
            if (started.not()) return
            if (UIUtils.isTablet(it)) {
                // 1 = pop inclusive
                childFragmentManager.popBackStack("advanceSearch", 1)
            }
        }
    }

    fun popAdvanceSearch() {
        // Acts on the activity's back stack on every device type and is a no-op when nothing is
        // named "advanceSearch".
        activity?.supportFragmentManager?.popBackStack("advanceSearch", 1)
    }

    /**
     * hasBackStackEntries counts any entry on the manager for this device type, so while anything
     * is on that stack a second panel is not opened.
     */
    override fun showAdvanceSearchCategories(data: AdvanceSearchCategoryGroupsInitialData) {
        if (hasBackStackEntries()) return
        UIUtils.hideKeyboard(activity)
        activity?.let { ctx ->
            if (UIUtils.isTablet(ctx)) {
                childFragmentManager?.beginTransaction()?.apply {
                    add(R.id.advanceSearchTabletContainer, AdvanceSearchCategoryGroupsFragment.newInstance(data))
                    // The name matches what popAdvanceSearchTablet pops, which lets a tap on the
                    // list or a new tag search close this panel.
                    addToBackStack("advanceSearch")
                    commit()
                }
            } else {
                // On phones the categories open through StoreNavigator, and the pop for that case
                // uses the activity's fragment manager.
                StoreNavigator.openAdvanceSearch(this, data)
            }
        }
    }

    override fun showPromotions(mapData: HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>) {
        viewModel.applyPromotions(mapData)
    }

    private fun setupRecyclerView() = binding.recyclerView.run {
        adapter = this@StoreSearchTagFragment.adapter
        // The column count comes from the available width with twice the item margin passed in;
        // the same value is the full-row span used below.
        val spacingCount = ItemDimensions.calculateColumns(
                ItemDimensions.availableWidth(),
                UIUtils.getDimensionPixelSize(R.dimen.store_item_margin) * 2,
                context
        )
        val gridLayoutManager =
                PreventAutoScrollLinearLayoutManager(context, spacingCount).apply {
                    setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        // ViewPager2Item entries take a single span, other items fill the row
                        override fun getSpanSize(position: Int): Int {
                            // Reads viewModel.item by adapter position, so that list must line up
                            // with what the adapter is showing.
                            val adapterItem = viewModel.item[position]
                            return if (adapterItem is ViewPager2Item) {
                                1
                            } else {
                                spacingCount
                            }
                        }
                    })
                }

        layoutManager = gridLayoutManager
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds only while the layout manager set above extends
                // LinearLayoutManager; any other kind would throw here on the first scroll.
                val linearLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                val adapter = this@run.adapter
                // Load-more fires once the last visible position reaches one before the last
                // item or goes past it. With 20 items that is position 18 or later, so a fling
                // that lands on the last item still triggers it.
                if (adapter != null && lastVisibleItemPosition >= adapter.itemCount - 2) {
                    // While the retry cell is shown, scrolling near the end does not request the
                    // next page again. A new request waits for the tap-to-retry state to clear.
                    if (!viewModel.isTapToRetry.get()) {
                        presenter.loadMore()
                    }
                }
            }
        })
        // The panel-closing touch listener is installed only on tablets, where advance search sits
        // in a child container over this screen.
        if (UIUtils.isTablet(AppLogger.getContext())) {
            binding.recyclerView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    if (hasBackStackEntries()) {
                        popAdvanceSearchTablet()
                    }

                    view?.performClick()

                    // Returning false leaves the touch unconsumed, so the RecyclerView still
                    // scrolls and handles item taps.
                    return false
                }
            })
        }
        viewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // 1 is the binding id of the item list
                if (propertyId == 1) {
                    // A copy is submitted, so later changes to viewModel.item do not change the
                    // list the adapter is holding.
                    this@StoreSearchTagFragment.adapter.submitList(viewModel.item.toList())
                }
            }
        })
    }

    private fun loadInitialData() {
        // Starting the presenter is the only step that loads initial data, and it runs on each
        // onViewCreated.
        presenter.start()
    }

    private fun trackScreen() {
        userVisibleHint.ifTrue {
            // The screen name is "Search_Tag_" plus the keyword, so "12_fantasy" logs
            // "Search_Tag_12_fantasy". An empty keyword becomes null and then "no_keyword", giving
            // "Search_Tag_no_keyword".
            AnalyticsUtils.logScreenView(this@StoreSearchTagFragment,
                "Search_Tag_" +
                        initialData.keyword.ifEmpty { null }
                                .orDefault("no_keyword"))
        }
    }

    /**
     * Returns false when there is no activity. Tablets check the child fragment manager and phones
     * the activity's manager, the same managers the advance-search screen is added to.
     */
    private fun hasBackStackEntries(): Boolean {
        val ctx = activity ?: return false
        val supportFragmentManager = if (UIUtils.isTablet(ctx)) {
            childFragmentManager
        } else {
            activity?.supportFragmentManager ?: return false
        }
        return supportFragmentManager.backStackEntryCount > 0
    }
}
