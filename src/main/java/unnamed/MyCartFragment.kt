/*
 * Hosts the shopping cart screen: it inflates a data-bound layout, wires it to a cart presenter
 * and a view model, and implements the MyCartView callbacks the presenter uses to push data back.
 * Cart rows go through itemsAdapter from viewModel.cartItems, which ends with a horizontal
 * recommendations header fed from storeItems. Stamp and points rows go through secondaryAdapter
 * from combinedItems. onCreateView runs before onViewCreated, whose setupToolbar creates both
 * adapters; until then the update callbacks change only the view model lists.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.privilege.model.UserCheckStampBenefitAmountByBookIdList
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.store.mycart.IMyCartPresenter
import com.belroto.meb.store.mycart.MyCartPresenterImpl
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.dialog.showInvalidTokenDialog
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.dialog.showAlertFlashSaleOutDialog
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class MyCartFragment : BaseFragment(), MyCartView, BaseView {

    /**
     * Each fragment instance makes its own presenter over the cart repository held by
     * AppContainer.
     */
    private val presenter: IMyCartPresenter = MyCartPresenterImpl(AppContainer.cartRepository)
    /**
     * Set in onCreateView; every access goes through ?. so calls made before the view exists do
     * nothing.
     */
    private var binding: NewMyCartLayoutBinding? = null
    /**
     * Shows viewModel.cartItems in the toolbar layout's recycler view; created in setupToolbar.
     */
    private var itemsAdapter: BindableRecyclerViewAdapter? = null
    /**
     * Shows viewModel.combinedItems (points and stamp rows) in the secondary recycler view; also
     * created in setupToolbar.
     */
    private var secondaryAdapter: BindableRecyclerViewAdapter? = null

    /**
     * Resolved through FragmentExtension on each access instead of being stored in a field.
     */
    private val viewModel: MyCartViewModel
        get() = FragmentExtension.viewModelOfFragment(this, MyCartViewModel::class.java)

    override fun createMenuItems(): List<OptionMenuItem> =
            listOf(CartOptionMenuItem.Item(true))

    /**
     * The presenter's result is returned as the handled flag for the chosen menu item.
     */
    override fun onMenuItemSelected(menuItem: OptionMenuItem, anchorView: View?): Boolean {
        return presenter.onLongClickCartItem(menuItem)
    }

    override fun onBackPressed(): Boolean {
        navigateBack(this)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated before bindViews, which sets the presenter and view model on this binding.
        binding = BindingInflater.inflate(inflater, R.layout.newmycartlayout, container, false)
        Analytics.trackScreen(this, "MyCart")
        bindViews()
        // In immersive mode the toolbar is pushed below the status bar and grown by the same
        // amount, e.g. a 56 px toolbar dimension with a 24 px status bar becomes 80 px tall with
        // 24 px top padding.
        if (LayoutUtils.isImmersive(activity)) {
            val statusBarHeight = ResourceUtils.getStatusBarHeight(context)
            binding?.toolbar?.toolbarContainer?.setPadding(0, statusBarHeight, 0, 0)
            val params = binding?.toolbar?.toolbarContainer?.layoutParams
            params?.height = (ResourceUtils.getDimension(R.dimen.tool_bar_with_option_menu_height) + statusBarHeight).toInt()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        presenter.onClickAddButton()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Hands this fragment to the presenter through onClickSelectAll once the toolbar and
        // adapters exist.
        presenter.onClickSelectAll(this)
    }

    private fun bindViews() {
        // Only when no user is cached is a reload requested; its result is not used here.
        if (AppContainer.userManager().getCachedUser() == null) {
            AppContainer.userManager().getCurrentUserWithDefaults(
                    reload = true)
        }
        binding?.setPresenter(presenter)
        binding?.setViewModel(viewModel)
    }

    private fun setupToolbar() {
        viewModel.pageViewModel.pageName.value = StringResources.getString(R.string.title_cart)
        viewModel.toolbarViewModel.apply {
            title.value = StringResources.getString(R.string.title_cart)
            showBackButton.value = true
            showOptionMenuButton.value = true
            optionMenuButtonEnabled.value = true
            optionMenuItem.postValue(createMenuItems())
        }

        // Removing the old header first keeps one header in cartItems even if setupToolbar runs
        // again on the same view model.
        viewModel.storeHeader?.let { viewModel.cartItems.remove(it) }
        viewModel.storeHeader = StoreRecyclerViewHorizontalWithTitleAdapterItem(
                adapter = BindableRecyclerViewAdapter(presenter = presenter),
                title = "\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e17\u0e35\u0e48\u0e21\u0e31\u0e01\u0e0b\u0e37\u0e49\u0e2d\u0e14\u0e49\u0e27\u0e22\u0e01\u0e31\u0e19",
                isCartSection = true
        )
        viewModel.storeHeader?.let {
            viewModel.cartItems.add(it)
        }

        binding?.toolbar?.swipeRefresh?.isRefreshing = false
        binding?.toolbar?.swipeRefresh?.isEnabled = false

        itemsAdapter = BindableRecyclerViewAdapter(presenter = presenter)
        secondaryAdapter = BindableRecyclerViewAdapter(presenter = presenter)
        binding?.toolbar?.recyclerView?.apply {
            adapter = itemsAdapter
            layoutManager = LinearLayoutManager(this@MyCartFragment.context)
        }

        binding?.secondaryLayout?.secondaryRecyclerView?.apply {
            adapter = secondaryAdapter
            layoutManager = LinearLayoutManager(this@MyCartFragment.context)
        }
    }

    override fun setLoading(loading: Boolean) {
        viewModel.pageViewModel.isLoading.value = loading
    }

    override fun setPointsAndMaxPercent(points: Int, maxPercentUse: String) {
        viewModel.stampPoints.value = points
        viewModel.maxPercentUse.value = maxPercentUse
    }

    override fun setUserPointsAndMaxPercent(points: Int, maxPercentUse: String) {
        viewModel.userPoints.value = points
        viewModel.maxPercentUse.value = maxPercentUse
    }

    override fun showMaxPercentDialog(maxPercentUse: String) {
        fragmentManager?.let {
            showStampMaxPercentDialog(it, maxPercentUse)
        }
    }

    override fun showTapToRetry() {
        viewModel.pageViewModel.tapToRetryViewModel.isShowing.value = true
    }

    override fun showAlertMessage(message: String) {
        context?.let {
            showAlertDialog(it, message = message)
        }
    }

    override fun showInvalidToken() {
        context?.let { showInvalidTokenDialog(it) {} }
    }

    override fun addItems(itemList: List<IBaseAdapterItemWithDiffCallback>) {
        // Old cart rows and summaries are dropped and the new list is inserted at the front, so
        // other entries such as the recommendations header stay last; e.g. [oldRow, summary,
        // header] plus [a, b] gives [a, b, header].
        viewModel.cartItems.retainAll { item ->
            item !is MyCartAdapterItem
                    && item !is CartSummaryItem
        }
        viewModel.cartItems.addAll(0, itemList)
        itemsAdapter?.updateItemWithDiffCallback(viewModel.cartItems)
    }

    override fun addStampItems(itemList: List<StampAdapterItem>) {
        // An empty list keeps the previous stamp items; the combined list is rebuilt either way.
        if (itemList.isNotEmpty()) {
            viewModel.stampItems.clear()
            viewModel.stampItems.addAll(0, itemList)
        }
        refreshCartItems(shouldUpdateItemsAdapter = true)
    }

    override fun refreshCartItems(shouldUpdateItemsAdapter: Boolean) {
        // Rebuilt from scratch: an optional points row from stampPoints, then every stamp item.
        viewModel.combinedItems.clear()
        viewModel.selectAll.value = shouldUpdateItemsAdapter
        // Adds the points row only for a positive stampPoints value.
        if (viewModel.stampPoints.value > 0) {
            viewModel.combinedItems.add(StampAdapterItem(UserCheckStampBenefitAmountByBookIdList.StampByBook(null, viewModel.stampPoints.value, "meb")))
        }
        viewModel.combinedItems.addAll(viewModel.stampItems)
        // True only with two or more entries: 5 points plus one stamp item gives 2 (true), while 0
        // points and one stamp item gives 1 (false).
        viewModel.hasItems.value = viewModel.combinedItems.size > 1
        secondaryAdapter?.updateItemWithDiffCallback(viewModel.combinedItems)
    }

    override fun removeBook(bookId: Int) {
        // Drops every recommendation with this bookId, then pushes the shortened list to the
        // header.
        viewModel.storeItems.removeAll { it.bookId == bookId }
        viewModel.storeHeader?.updateItems(viewModel.storeItems)
    }

    override fun clearStoreItems() {
        viewModel.storeItems.clear()
        viewModel.storeHeader?.updateItems(viewModel.storeItems)
    }

    override fun setContentNotFound(isContentNotFound: Boolean) {
        viewModel.pageViewModel.contentNotFoundViewModel.isShowing.value = isContentNotFound
    }

    override fun onBookUpdated(bookId: Int) {
        // Only cart rows whose book is non-null and has this bookId refresh their state.
        viewModel.cartItems.forEach {
            if (it is MyCartAdapterItem) {
                it.book?.let { book ->
                    if (bookId == book.bookId) {
                        it.updateBookState()
                    }
                }
            }
        }
    }

    override fun showPopupMenu(anchorView: View?) {
        context?.let { safeContext ->
            val dialog = MultiOptionMenuFactory(safeContext)
                    .createMultiOptionMenu(createMenuItems())
                    .apply {
                        // Picks from the popup go through the same presenter call as the toolbar
                        // menu.
                        setOnItemClickListener { _, item -> presenter.onLongClickCartItem(item) }
                    }

            // Anchored to the given view when there is one, otherwise shown without an anchor.
            anchorView
                    ?.let { dialog.showAt(it) }
                    ?: dialog.show()
        }
    }

    override fun showRecommendations(storeBooks: List<ListItem>) {
        viewModel.storeItems.clear()
        viewModel.storeItems.addAll(storeBooks)
        viewModel.storeHeader?.updateItems(viewModel.storeItems)
    }

    override fun onBookClicked(book: Book2) {
        // A Book2 opens detail through a destination built from its arguments, while a bare page
        // id goes straight to navigateToBookDetail.
        val bookDetailData: BookDetailInitialData = createBookDetailArguments(book)
        navigateToBookDetail(BookDetailDestination.create(bookDetailData))
    }

    override fun openPage(pageId: Int) {
        navigateToBookDetail(BookDetailInitialData(pageId))
    }

    override fun goToCheckout() {
        // Logs the checkout with the current item count before leaving for the web checkout page.
        Analytics.logEvent(context, EventData.Checkout(viewModel.itemCount.value))
        FacebookManager.initiateCheckout()
        val checkoutUrl = Constants.WEB_CHECK_OUT_URL
        navigateToWebCheckoutActivity(checkoutUrl)
    }

    override val shouldUseCustomBack: Boolean
        get() = false

    override fun setItemCount(itemCount: Int) {
        viewModel.itemCount.value = itemCount
    }

    override fun showFlashSaleOutDialog(items: List<IBaseAdapterItemWithDiffCallback>,
                                        totalItem: Double, onConfirmed: ResultSupplier<Unit>) {
        // Shows nothing when there is no fragment manager; onConfirmed is passed to the dialog
        // unchanged.
        fragmentManager?.let {
            showAlertFlashSaleOutDialog(it, items, totalItem, onConfirmed)
        }
    }

    override fun onPageVisibilityChanged(isVisible: Boolean) {
        super.onPageVisibilityChanged(isVisible)
        presenter.onClickCheckoutButton()
    }
}
