/*
 * Shows a store book's detail page as a fragment. It inflates a data-bound root layout that holds
 * a RecyclerView, builds a BookDetailPresenterImpl from the launch data and stored preferences,
 * and pushes the presenter's view-model item list into the adapter by diff whenever the view model
 * reports a change. Scroll positions and scroll-idle signals flow back to the presenter. The
 * presenter reaches the screen through IBookDetailView: the fragment forwards nearly every such
 * call to a nested BookDetailView, which holds a reference back to the fragment so it can use its
 * binding, child fragment manager, presenter and comment delegates. Order matters: onCreateView
 * builds the presenter and adapter before setupView wires them, and onViewCreated starts the
 * presenter only after that.
 */
package com.belroto.meb.store.bookdetail

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityTracker
import unnamed.AppContextProvider
import unnamed.AppUtils
import unnamed.BaseBindingDialog
import unnamed.Book
import unnamed.BookDetailAdapterItem
import unnamed.BookDetailContainerFragment
import unnamed.BookDetailContainerViewModel
import unnamed.BookDetailDestination
import unnamed.BookDetailPreferences
import unnamed.BookDetailViewModel
import unnamed.BundleItem
import unnamed.CacheKey
import unnamed.Comment
import unnamed.CommentDialogDelegate
import unnamed.CommentDialogViewModel
import unnamed.CommentMenuItem
import unnamed.CommentReply
import unnamed.CommentViewDelegate
import unnamed.CommonDialog
import unnamed.ContentType
import unnamed.FollowDialogModel
import unnamed.FragmentBookDetailRootLayoutBinding
import unnamed.GroupedOptionMenuFactory
import unnamed.IoScope
import unnamed.MenuGroupItem
import unnamed.OnDialogDismissListener
import unnamed.OptionMenuClickListener
import unnamed.OptionMenuItem
import unnamed.OptionPopupMenu
import unnamed.PickedCommentItem
import unnamed.PrivilegeDetail
import unnamed.PurchaseConfirmViewModel
import unnamed.RedeemCallback
import unnamed.ResourceHelper
import unnamed.ScreenTracker
import unnamed.ShareDialogModel
import unnamed.ShareView
import unnamed.ShareViewDelegate
import unnamed.StatusBarUtils
import unnamed.Subscription
import unnamed.TheOneModels
import unnamed.ToastHelper
import unnamed.UiScope
import unnamed.ViewDecorations
import androidx.lifecycle.Observer
import unnamed.openBookCoverPage
import unnamed.openBookDetailPage
import unnamed.openCategoryPage
import unnamed.openMagazinePage
import unnamed.openPublisherPage
import unnamed.openSearchPage
import unnamed.openSeriesPage
import unnamed.showTableOfContentsDialog

/**
 * Acts as the IBookDetailView handed to the presenter, and as the option-menu click target that
 * routes menu taps back to the same presenter.
 */
class BookDetailMainFragment : Fragment(), IBookDetailView, OptionMenuClickListener {

    /**
     * Set only by newInstance. When the system recreates the fragment through its no-argument
     * constructor, this stays null and dataLazy rebuilds the data from the arguments bundle
     * instead.
     */
    private var data : BookDetailFragmentData? = null

    private var binding : FragmentBookDetailRootLayoutBinding? = null

    /**
     * Holds the follow dialog that BookDetailView.showFollowDialog builds. dismissFollowDialog
     * closes whatever dialog is stored here.
     */
    private var dialog : BaseBindingDialog? = null

    /**
     * Created in initPresenter and null before onCreateView, which is why every use goes through a
     * safe call.
     */
    private var adapter : BookDetailRecyclerViewAdapter? = null

    /**
     * Assigned in initPresenter from onCreateView. Callbacks that arrive before then see null; the
     * safe calls skip them, and the non-null assertions throw.
     */
    private var presenter : IBookDetailPresenter? = null

    /**
     * One view helper per fragment. It must be declared above the init block, because property
     * initializers and init blocks run in declaration order, and attachView would otherwise use it
     * before it is set.
     */
    private val bookDetailView : BookDetailView = BookDetailView()

    init {
        // Runs at construction, before arguments, context or view exist. This only stores the
        // fragment reference inside bookDetailView; anything that needs the view is resolved
        // later, at the time of each call.
        attachView(this)
    }

    /**
     * Evaluated on the first read of fragmentData and cached for the fragment's lifetime. It
     * prefers the in-memory data; otherwise it wraps the "argInitialData" parcelable with a null
     * second value. If neither source exists, the non-null assertion throws.
     */
    private val dataLazy : Lazy<BookDetailFragmentData> = lazy {
        data ?: BookDetailFragmentData(arguments?.getParcelable<BookDetailFragmentArguments>("argInitialData")!!, null)
    }

    /**
     * Both delegates are attached in initPresenter and released in onDestroyView. BookDetailView
     * routes comment, reply and edit dialogs through them.
     */
    private val dialogDelegate : CommentDialogDelegate = CommentDialogDelegate()
    private val commentDelegate : CommentViewDelegate = CommentViewDelegate()

    override fun onOptionMenuClick(menuItem : OptionMenuItem, view : View?) : Boolean {
        // Requires onCreateView to have run first; a menu click before then fails on the non-null
        // assertion.
        return presenter!!.onMenuItemClicked(menuItem)
    }

    /**
     * Generic popup anchored at the option menu button. It builds the menu from items, reports
     * only the chosen item to the caller and highlights selected when it is given.
     */
    fun <T> showPopupMenu(
        items : List<T>,
        selected : T?,
        onItemSelected : (T) -> Unit
    ) {
        // Returns silently when the fragment is detached or its layout was never inflated, so no
        // menu appears in those states.
        val context = context ?: return
        val iv_more = binding?.optionMenuButton ?: return

        val builder = OptionPopupMenu.Builder<T>(context)
        builder.addItems(items)
        val menu = builder.build()
        menu.setOnItemSelectedListener(object : OptionPopupMenu.OnItemSelectedListener<T> {
            override fun onItemClick(position : Int, selectedItem : T) {
                onItemSelected(selectedItem)
            }
        })
        // A null selection leaves the menu with no highlighted item.
        selected?.let {
            menu.setSelectedItem(it)
        }
        menu.show(iv_more)
    }

    override fun onCreateView(
        inflater : LayoutInflater, container : ViewGroup?,
        savedInstanceState : Bundle?
    ) : View? {
        // initPresenter must come first, because setupView reads the binding, presenter and
        // adapter it creates. The screen name joins the prefix with the book id; for example, id
        // 123 gives "BookDetail_123".
        initPresenter(container)
        setupView()
        ScreenTracker.track(this, "BookDetail_" + fragmentData.arguments.bookId)
        // Null when no binding could be obtained; in that case the fragment has no view.
        return binding?.root
    }

    override fun onDestroyView() {
        // Tears down the presenter before the delegates are released, so the presenter stops while
        // the dialogs it may still drive are still attached.
        presenter?.onDestroy()
        releaseDelegates()
        super.onDestroyView()
    }

    override fun onPause() {
        // Pauses the view helper's queue while the fragment is out of the foreground; onResume
        // lifts the pause again.
        setPaused(true)
        super.onPause()
    }

    override fun onResume() {
        setPaused(false)
        super.onResume()
    }

    override fun onStart() {
        // Passes the host activity, which can be null if the fragment has been detached.
        ActivityTracker.getInstance().onStart(activity)
        super.onStart()
    }

    override fun onStop() {
        ActivityTracker.getInstance().onStop(activity)
        super.onStop()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts only once the view exists, so its first updates reach bound views.
        // The scroll-idle wiring follows, because the no-container branch calls onScrollIdle at
        // once.
        presenter?.start()
        observeScrollIdle()
    }

    fun setWindowBackground(bgView : View) {
        bgView.background = ThemeBindingHelper.windowBackground()
    }

    // Inside a container fragment the presenter waits until scrolling has settled
    fun observeScrollIdle() {
        // There are three cases. Under a BookDetailContainerFragment, onScrollIdle runs every time
        // the shared flag turns true, which can happen more than once. Under any other parent, or
        // with no parent, it runs once, immediately.
        parentFragment?.let {
            if (it is BookDetailContainerFragment) {
                // The view model is scoped to the container fragment, so this fragment and the
                // container share one instance and its scrollIdle LiveData. The observer is bound
                // to this fragment's lifecycle.
                FragmentExtension.viewModelOfFragment(it, BookDetailContainerViewModel::class.java).scrollIdle.observe(this, object : Observer<Boolean> {

                    override fun onChanged(isScrollIdle : Boolean) {
                        if (isScrollIdle) {
                            presenter?.onScrollIdle()
                        }
                    }
                })
            } else {
                presenter?.onScrollIdle()
            }
        } ?: run {
            presenter?.onScrollIdle()
        }

    }

    fun releaseDelegates() {
        dialogDelegate.release()
        commentDelegate.release()
    }

    val fragmentData : BookDetailFragmentData
        get() = dataLazy.value

    fun initPresenter(container : ViewGroup?) {
        // The cast allows null. If no binding is returned, every later binding-based step in this
        // class does nothing.
        binding = FragmentExtension.getBinding(
            this,
            R.layout.fragment_book_detail_root_layout,
            container
        ) as FragmentBookDetailRootLayoutBinding?
        val preference : SharedPreferences = (context ?: AppContextProvider.getContext()).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val external = AppUtils.isExternal()
        val data = fragmentData
        // isFromStore is the negation of AppUtils.isExternal(). Comment spoiler state is kept in
        // the private "MyPrefs" preferences, which are read through the application context when
        // the fragment has no context yet.
        val presenterImpl = BookDetailPresenterImpl(this, isFromStore = !external, initialData = data, commentSpoilDataSource = BookDetailPreferences(preference))
        presenter = presenterImpl
        // The comment dialog delegate gets the concrete presenter and the fragment's
        // fragmentManager. The dialogs built in BookDetailView use childFragmentManager instead.
        dialogDelegate.attach(presenterImpl, fragmentManager)
        commentDelegate.attach(presenter, this)
        // The adapter receives the presenter so that its rows can send events back to it.
        adapter = BookDetailRecyclerViewAdapter(presenter)
    }

    fun setupView() {
        // The first matching branch wins. An embedded page gets the container style. Otherwise, a
        // translucent status bar gets top padding and the window background. In any other case
        // nothing changes.
        when {
            parentFragment is BookDetailContainerFragment -> {

                binding?.root?.let { rootView ->
                    ViewDecorations.applyEmbeddedStyle(rootView)
                }
            }

            StatusBarUtils.isTranslucent(activity) -> {
                binding?.root?.let { rootView ->
                    val paddingTop = AppUtils.getStatusBarHeight(rootView.context)
                    // Replaces all four paddings: top becomes the status bar height and left,
                    // right and bottom become zero.
                    rootView.setPadding(0, paddingTop, 0, 0)
                    setWindowBackground(rootView)
                }
            }
        }

        // Refresh the list whenever the book detail view model changes
        presenter?.getViewModel()?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender : Observable?, changed : Int) {
                val viewModel = sender as BookDetailViewModel
                adapter?.let {
                    // The whole item list is fetched again on any property change, whichever
                    // property fired. If the view model is missing, the list is replaced with an
                    // empty one.
                    val itemList = presenter?.getViewModel()?.getItemList() ?: emptyList()
                    it.updateItemWithDiffCallback(itemList)
                }
            }
        })

        binding?.also {
            // clipToOutline exists only from Lollipop onward, so older devices skip the outline
            // clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.container.clipToOutline = true
            }

            it.recyclerView?.apply {
                this.adapter = this@BookDetailMainFragment.adapter
                this.layoutManager = LinearLayoutManager(this@BookDetailMainFragment.context, RecyclerView.VERTICAL, false)
                // Without an item animator, diff updates apply immediately with no change
                // animations.
                this.itemAnimator = null
                // These locals live in the listener's closure. They start at NO_POSITION (-1), so
                // the first onScrolled callback always reports both edges.
                var prevStartPosition = RecyclerView.NO_POSITION
                var prevEndPosition = RecyclerView.NO_POSITION
                this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        linearLayoutManager ?: return

                        val startPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        val endPosition = linearLayoutManager.findLastVisibleItemPosition()

                        // Each edge is reported only when it moves. For example, scrolling from
                        // rows 0–4 to 1–5 reports both; going from 1–5 to 1–6 reports only the
                        // last.
                        if (startPosition != prevStartPosition) {
                            prevStartPosition = startPosition
                            presenter?.onFirstVisibleItemChanged(startPosition)
                        }
                        if (endPosition != prevEndPosition) {
                            prevEndPosition = endPosition
                            presenter?.onLastVisibleItemChanged(endPosition)
                        }
                    }
                })
            }

            // Gives the layout's binding expressions the presenter for click handlers and the view
            // model for data.
            it.setPresenter(presenter)
            it.setViewModel(presenter?.getViewModel())
        }
    }

    /**
     * This and the overrides below pass each call unchanged to bookDetailView, so the behaviour
     * lives in BookDetailView or its BuyBookView base.
     */
    override fun getBuyBookView() = bookDetailView

    fun attachView(fragment : Fragment) {
        bookDetailView.attach(fragment)
    }

    override fun onBookClicked(content : Book, originIndex : Int) {
        bookDetailView.onBookClicked(content, originIndex)
    }

    override fun showLoading() {
        bookDetailView.showLoading()
    }

    override fun hideLoading() {
        bookDetailView.hideLoading()
    }

    override fun showLoginDialog() {
        bookDetailView.showLoginDialog()
    }

    override fun showPurchaseSuccess() {
        bookDetailView.showPurchaseSuccess()
    }

    override fun dismissFollowDialog() {
        bookDetailView.dismissFollowDialog()
    }

    override fun showPurchaseFailed() {
        bookDetailView.showPurchaseFailed()
    }

    override fun showNetworkError() {
        bookDetailView.showNetworkError()
    }

    override fun getLastVisibleItemPosition() : Int {
        return bookDetailView.getLastVisibleItemPosition()
    }

    override fun showConfirmDialog(onConfirmed : () -> Unit) {
        bookDetailView.showConfirmDialog(onConfirmed)
    }

    override fun showBuyDialog(content : Book, adapterItem : BookDetailAdapterItem) {
        bookDetailView.showBuyDialog(content, adapterItem)
    }

    override fun openSeries(seriesId : Int, seriesName : String, isExternal : Boolean) {
        bookDetailView.openSeries(seriesId, seriesName, isExternal)
    }

    override fun openBookSeries(seriesId : Int, seriesName : String) {
        bookDetailView.openBookSeries(seriesId, seriesName)
    }

    override fun showToastWishDialog(message : String) {
        bookDetailView.showToastWishDialog(message)
    }

    override fun showPurchaseSummaryDialog(items : List<IBaseAdapterItemWithDiffCallback>, totalPrice : Double, onConfirmed : () -> Unit) {
        bookDetailView.showPurchaseSummaryDialog(items, totalPrice, onConfirmed)
    }

    override fun bindPaymentAdapter(adapter : BindableRecyclerViewAdapter) {
        bookDetailView.bindPaymentAdapter(adapter)
    }

    override fun refreshBalance() {
        bookDetailView.refreshBalance()
    }

    override fun openSearch(data : StoreSearchInitialData) {
        bookDetailView.openSearch(data)
    }

    override fun showTheOneVerifyDialog(data : TheOneModels.Verify.DialogData, callback : (TheOneVerifyDialogResult) -> Unit) {
        bookDetailView.showTheOneVerifyDialog(data, callback)
    }

    override fun shareUrl(url : String) {
        bookDetailView.shareUrl(url)
    }

    override fun showSubscriptionDialog(content : Book, subscription : Subscription, type : Int, days : Int) {
        bookDetailView.showSubscriptionDialog(content, subscription, type, days)
    }

    override fun showPayWithTheOnePointDialog(viewModel : PayWithTheOnePointViewModel) {
        bookDetailView.showPayWithTheOnePointDialog(viewModel)
    }

    override fun showMaxPercentUsage(maxPercentUse : String) {
        bookDetailView.showMaxPercentUsage(maxPercentUse)
    }

    override fun showTopUpDialog() {
        bookDetailView.showTopUpDialog()
    }

    override fun showInsufficientCoinDialog() {
        bookDetailView.showInsufficientCoinDialog()
    }

    override fun showAlreadyOwnedDialog() {
        bookDetailView.showAlreadyOwnedDialog()
    }

    override fun openBundle(bundleName : String) {
        bookDetailView.openBundle(bundleName)
    }

    override fun showDownloadStarted() {
        bookDetailView.showDownloadStarted()
    }

    override fun showDownloadFailed() {
        bookDetailView.showDownloadFailed()
    }

    override fun showPayWithMebCoinDialog(viewModel : PayWithMebCoinViewModel) {
        bookDetailView.showPayWithMebCoinDialog(viewModel)
    }

    override fun showGiftSuccess() {
        bookDetailView.showGiftSuccess()
    }

    override fun openTopUpPage() {
        bookDetailView.openTopUpPage()
    }

    override fun showReplyCommentDialog(replyTo : CommentReply, dialogViewModel : CommentDialogViewModel) {
        bookDetailView.showReplyCommentDialog(replyTo, dialogViewModel)
    }

    override fun openBook(book : Book, isSubscribed : Boolean, allowFollow : Boolean) {
        bookDetailView.openBook(book, isSubscribed, allowFollow)
    }

    override fun checkTheOneAccount(fail : () -> Unit, success : () -> Unit) {
        bookDetailView.checkTheOneAccount(fail, success)
    }

    override fun showDefaultMaxPercentUsage() {
        bookDetailView.showDefaultMaxPercentUsage()
    }

    override fun showRentDialog(content : Book, adapterItem : BookDetailAdapterItem) {
        bookDetailView.showRentDialog(content, adapterItem)
    }

    override fun openLibrary() {
        bookDetailView.openLibrary()
    }

    override fun openCart() {
        bookDetailView.openCart()
    }

    override fun showAddedToCart() {
        bookDetailView.showAddedToCart()
    }

    override fun showVersionDialog(isForce : Boolean, title : String?, message : String?, version : String) {
        bookDetailView.showVersionDialog(isForce, title, message, version)
    }

    override fun showRedeemSuccess() {
        bookDetailView.showRedeemSuccess()
    }

    override fun showToast(message : String) {
        bookDetailView.showToast(message)
    }

    override fun showFollowDialog(followModel : FollowDialogModel?) {
        bookDetailView.showFollowDialog(followModel)
    }

    override fun showRedeemFailed() {
        bookDetailView.showRedeemFailed()
    }

    override fun showOptionMenu(menuList : List<OptionMenuItem>, onMenuGroupItemClicked : (OptionMenuItem) -> Unit) {
        bookDetailView.showOptionMenu(menuList, onMenuGroupItemClicked)
    }

    override fun showErrorMessage(message : String) {
        bookDetailView.showErrorMessage(message)
    }

    override fun showPurchaseConfirmDialog(viewModel : PurchaseConfirmViewModel) {
        bookDetailView.showPurchaseConfirmDialog(viewModel)
    }

    override fun showInfoMessage(message : String) {
        bookDetailView.showInfoMessage(message)
    }

    override fun showSubscribeSuccess() {
        bookDetailView.showSubscribeSuccess()
    }

    override fun setLoading(isLoading : Boolean) {
        bookDetailView.setLoading(isLoading)
    }

    override fun shareBook(url : String, bookName : String, bookId : String) {
        bookDetailView.shareBook(url, bookName, bookId)
    }

    override fun showShareDialog(shareModel : ShareDialogModel?) {
        bookDetailView.showShareDialog(shareModel)
    }

    override fun showMessage(message : String) {
        bookDetailView.showMessage(message)
    }

    override fun updatePayWithMebCoinDialog(viewModel : PayWithMebCoinViewModel) {
        bookDetailView.updatePayWithMebCoinDialog(viewModel)
    }

    override fun navigateTo(data : BookDetailDestination) {
        bookDetailView.navigateTo(data)
    }

    override fun openCategory(categoryId : Int, categoryName : String) {
        bookDetailView.openCategory(categoryId, categoryName)
    }

    override fun openWebPage(title : String, directUrl : String, type : Int?) {
        bookDetailView.openWebPage(title, directUrl, type)
    }

    override fun showPrivilegeDetailDialog(viewModel : PrivilegeDetail.ViewModel) {
        bookDetailView.showPrivilegeDetailDialog(viewModel)
    }

    override fun showUnsubscribeSuccess() {
        bookDetailView.showUnsubscribeSuccess()
    }

    override fun openMagazine(magazineName : String, isExternal : Boolean, epubInvalid : Int) {
        bookDetailView.openMagazine(magazineName, isExternal, epubInvalid)
    }

    override fun downloadBook(book : Book) {
        bookDetailView.downloadBook(book)
    }

    override fun goBack() {
        bookDetailView.goBack()
    }

    override fun setExpanded(expanded : Boolean) {
        bookDetailView.setExpanded(expanded)
    }

    override fun showRentSuccess() {
        bookDetailView.showRentSuccess()
    }

    override fun openPublisher(publisherId : Int, publisherName : String, isExternal : Boolean) {
        bookDetailView.openPublisher(publisherId, publisherName, isExternal)
    }

    override fun showPreorderSuccess() {
        bookDetailView.showPreorderSuccess()
    }

    override fun showAlertDialog(title : String, message : String, contentModel : Book?, adapterItem : BookDetailAdapterItem?) {
        bookDetailView.showAlertDialog(title, message, contentModel, adapterItem)
    }

    override fun confirmDownloadWithMobileNetwork(price : Double, fileSize : Double?, onUserConfirmed : (ConfirmationDownloadWithMobileNetwork) -> Unit) {
        bookDetailView.confirmDownloadWithMobileNetwork(price, fileSize, onUserConfirmed)
    }

    override fun showTableOfContents(chapters : List<TocChapter>) {
        bookDetailView.showTableOfContents(chapters)
    }

    override fun showBookListDialog(bookList : List<Book>, needFollow : Boolean, isCollaboration : Boolean, title : String?) {
        bookDetailView.showBookListDialog(bookList, needFollow, isCollaboration, title)
    }

    override fun openCollection(collectionId : Int, type : ContentType, isExternal : Boolean) {
        bookDetailView.openCollection(collectionId, type, isExternal)
    }

    override fun showEditCommentDialog(editComment : Comment, dialogViewModel : CommentDialogViewModel) {
        bookDetailView.showEditCommentDialog(editComment, dialogViewModel)
    }

    override fun showBundleItemsDialog(bundles : List<BundleItem>, onConfirmed : () -> Unit) {
        bookDetailView.showBundleItemsDialog(bundles, onConfirmed)
    }

    override fun showPreorderCancelled() {
        bookDetailView.showPreorderCancelled()
    }

    override fun showCommentDialog(rating : Int, position : Int, dialogViewModel : CommentDialogViewModel) {
        bookDetailView.showCommentDialog(rating, position, dialogViewModel)
    }

    override fun onClickBookCover(value : String?) {
        bookDetailView.onClickBookCover(value)
    }

    override fun showServerError() {
        bookDetailView.showServerError()
    }

    override fun showMaintenanceDialog() {
        bookDetailView.showMaintenanceDialog()
    }

    override fun showAgeRestrictionDialog() {
        bookDetailView.showAgeRestrictionDialog()
    }

    override fun openUrl(url : String, title : String?) {
        bookDetailView.openUrl(url, title)
    }

    override fun showRegionRestrictionDialog() {
        bookDetailView.showRegionRestrictionDialog()
    }

    /**
     * Also reached from openBookDetailPager, which builds the data from a single book id.
     */
    override fun openBookDetail(data : BookDetailFragmentData) {
        bookDetailView.openBookDetail(data)
    }

    /** A book of a row of books: its detail page (the route's page shows one book, the one tapped). */
    override fun openBookDetailPager(data: unnamed.BookDetailPagerData) {
        // getOrNull returns null for an index outside the row; for example, index 5 in a row of 3
        // opens nothing.
        val book = data.pageView.source.items.getOrNull(data.pageView.index) ?: return
        openBookDetail(BookDetailFragmentData.create(book.getBookId()))
    }

    override fun showOwnedBooks(bookList : List<Book>) {
        bookDetailView.showOwnedBooks(bookList)
    }

    override fun showPickedCommentDialog(item : PickedCommentItem) {
        bookDetailView.showPickedCommentDialog(item)
    }

    override fun openSubscribedBook(book : Book, isDownloadEnable : Boolean, isRead : Boolean, subscription : Subscription) {
        bookDetailView.openSubscribedBook(book, isDownloadEnable, isRead, subscription)
    }

    override fun redeemBook(content : Book, redeemCallback : RedeemCallback) {
        bookDetailView.redeemBook(content, redeemCallback)
    }

    override fun showPointsEarned() {
        bookDetailView.showPointsEarned()
    }

    override fun showCouponApplied() {
        bookDetailView.showCouponApplied()
    }

    override fun showTheOneRegisterDialog() {
        bookDetailView.showTheOneRegisterDialog()
    }

    override fun showTheOneLinkSuccess() {
        bookDetailView.showTheOneLinkSuccess()
    }

    override fun showTheOneLinkFailed() {
        bookDetailView.showTheOneLinkFailed()
    }

    override fun refreshBookStatus() {
        bookDetailView.refreshBookStatus()
    }

    override fun showCommentMenu(v : View, comment : Comment, commentReplies : List<CommentMenuItem>?) {
        bookDetailView.showCommentMenu(v, comment, commentReplies)
    }

    override fun dismissBuyDialog() {
        bookDetailView.dismissBuyDialog()
    }

    override fun getViewContext() : Context? {
        return bookDetailView.getViewContext()
    }

    override fun dismissPaymentDialog() {
        bookDetailView.dismissPaymentDialog()
    }

    override fun openMyCoupons() {
        bookDetailView.openMyCoupons()
    }

    override fun showReviewSuccess() {
        bookDetailView.showReviewSuccess()
    }

    /**
     * Called from onPause with true and from onResume with false.
     */
    fun setPaused(paused : Boolean) {
        bookDetailView.setQueuePaused(paused)
    }

    /**
     * Carries out the screen actions by reaching back into the attached BookDetailMainFragment.
     * Methods that go through mainFragment do nothing when no such fragment was attached. Sharing
     * goes through shareViewDelegate, which is also attached to that fragment.
     */
    class BookDetailView(private val shareViewDelegate : ShareViewDelegate = ShareViewDelegate()) : BuyBookView(),
        IBookDetailView, ShareView {

        /**
         * Kept so that the dialog can be referred to after it is shown; showPickedCommentDialog
         * replaces it on each call.
         */
        private var pickedCommentDialog : BaseBindingDialog? = null
        /**
         * Read by the dismiss listener in showPrivilegeDetailDialog to close the dialog it belongs
         * to.
         */
        private var privilegeDetailDialog : BaseBindingDialog? = null
        /**
         * Set in attach, and only when the attached fragment is a BookDetailMainFragment.
         */
        private var mainFragment : BookDetailMainFragment? = null

        override fun dismissFollowDialog() {
            // Closes only the dialog most recently stored in the fragment's dialog field, which
            // showFollowDialog fills.
            mainFragment?.dialog?.dismiss()
        }

        override fun getLastVisibleItemPosition() : Int {
            // Gives NO_POSITION (-1) when there is no fragment, no binding or list, or a layout
            // manager that is not linear.
            val layoutManager = mainFragment?.binding?.recyclerView?.layoutManager as? LinearLayoutManager
            return layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
        }

        override fun openSeries(seriesId : Int, seriesName : String, isExternal : Boolean) {
            mainFragment?.let {
                it.openSeriesPage(seriesName, seriesId, isExternal)
            }
        }

        override fun openBookSeries(seriesId : Int, seriesName : String) {
            mainFragment?.let {
                // Same page as openSeries, but always opened with isExternal set to false.
                it.openSeriesPage(seriesName, seriesId, false)
            }
        }

        override fun showToastWishDialog(message : String) {
            val builder = BaseBindingDialog.Builder()
            builder.setTransparent()
            builder.setGravity(Gravity.CENTER)
            builder.setContent(message, R.layout.dialog_add_and_delete_wish, null)
            val dialog = builder.build()

            // Show the wish dialog, then dismiss it again after 1.5 seconds
            IoScope.launch {
                // The show and dismiss steps are each posted through the buy-book presenter and
                // then run on UiScope, because showNow and dismiss must run on the main thread.
                // The 1.5-second wait stays on IoScope and does not block the UI.
                getBuyBookPresenter().post {
                    UiScope.launch {
                        mainFragment?.childFragmentManager?.let {
                            dialog.showNow(it, "")
                        }
                    }
                }
                delay(1500L)
                getBuyBookPresenter().post {
                    UiScope.launch {
                        // Skips the dismiss when the dialog never got shown, for example because
                        // the fragment was gone, or when it has already closed.
                        if (dialog.isAdded) {
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        override fun openSearch(data : StoreSearchInitialData) {
            mainFragment?.let {
                it.openSearchPage(data)
            }
        }

        override fun showReplyCommentDialog(replyTo : CommentReply, dialogViewModel : CommentDialogViewModel) {
            mainFragment?.commentDelegate?.showReplyCommentDialog(replyTo, dialogViewModel)
        }

        override fun showDefaultMaxPercentUsage() {
            // Always passes the fixed text "50" through the fragment's own showMaxPercentUsage,
            // which forwards back to this view.
            mainFragment?.showMaxPercentUsage("50")
        }

        override fun showToast(message : String) {
            // Returns silently when the fragment has no context, so no toast appears after
            // detaching.
            val context = mainFragment?.context ?: return
            ToastHelper.show(context, message)
        }

        override fun attach(fragment : Fragment) {
            // The base class is attached for every fragment. The share delegate and the
            // mainFragment reference are set up only for this fragment type.
            super.attach(fragment)
            (fragment as? BookDetailMainFragment)?.let {
                shareViewDelegate.attach(it)
                mainFragment = it
            }
        }

        override fun showFollowDialog(followModel : FollowDialogModel?) {
            // A new dialog is built on every call and replaces the fragment's dialog field, with
            // the presenter as its event handler.
            mainFragment?.let { fragment ->
                val builder = CommonDialog.Builder()
                builder.setContent(followModel, R.layout.dialog_button_follow, mainFragment?.presenter)
                builder.setTitle(ResourceHelper.getString(R.string.follow_text))
                builder.setGravity(Gravity.CENTER)
                builder.setCancelable()
                fragment.dialog = builder.build()
            }
            // A non-null model is bound onto the stored dialog in addition to being given as
            // content; a null model skips this step.
            if (followModel != null) {
                mainFragment?.dialog?.bindModel(followModel)
            }
            // Shows the dialog synchronously in the child fragment manager, with an empty tag.
            mainFragment?.dialog?.let { dialog ->
                mainFragment?.childFragmentManager?.let { manager ->
                    dialog.showNow(manager, "")
                }
            }
        }

        override fun showOptionMenu(menuList : List<OptionMenuItem>, onMenuGroupItemClicked : (OptionMenuItem) -> Unit) {
            mainFragment?.apply {
                // This return leaves showOptionMenu, not only the apply block, so nothing is shown
                // without the anchor button.
                val iv_more = binding?.optionMenuButton ?: return

                // A single MenuGroupItem anywhere in the list switches to the grouped menu;
                // otherwise the generic popup is used with no preselected item.
                val isPickedComment = menuList.any { it is MenuGroupItem }
                if (isPickedComment) {
                    // Requires an attached fragment; the non-null assertion on context throws
                    // otherwise.
                    val menu = GroupedOptionMenuFactory(context!!).create(menuList)
                    menu.setOnItemSelectedListener(object : OptionPopupMenu.OnItemSelectedListener<OptionMenuItem> {
                        override fun onItemClick(position : Int, selectedItem : OptionMenuItem) {
                            onMenuGroupItemClicked(selectedItem)
                        }
                    })
                    menu.show(iv_more)
                } else {
                    showPopupMenu(menuList, null, onMenuGroupItemClicked)
                }
            }
        }

        override fun showShareDialog(shareModel : ShareDialogModel?) {
            val builder = CommonDialog.Builder()
            builder.setContent(shareModel, R.layout.dialog_share, mainFragment?.presenter)
            builder.setCancelable()
            builder.setTitle(ResourceHelper.getString(R.string.share_shorttext))
            builder.setGravity(Gravity.CENTER)
            // Built fresh each time and not stored, so dismissFollowDialog does not close it.
            val dialog = builder.build()
            mainFragment?.childFragmentManager?.also { manager ->
                dialog.showNow(manager, "")
            }
        }

        override fun showMessage(message : String) {
            val fragment = mainFragment
            AppUtils.showMessage(message, fragment?.activity)
        }

        override fun navigateTo(data : BookDetailDestination) {
            mainFragment?.let {
                it.openBookDetailPage(data)
            }
        }

        override fun openCategory(categoryId : Int, categoryName : String) {
            mainFragment?.let {
                // The numeric id is stored as a string cache value under CATEGORY_ID; for example,
                // 42 becomes "42".
                val value = CacheValue(categoryId.toString())
                // isFromBookDetail takes the launch argument's isExternal flag, and false when the
                // fragment or its data is missing.
                it.openCategoryPage(
                    categoryName, value, CacheKey.CATEGORY_ID,
                    isFromBookDetail = mainFragment?.fragmentData?.arguments?.isExternal ?: false
                )
            }
        }

        override fun showPrivilegeDetailDialog(viewModel : PrivilegeDetail.ViewModel) {
            val builder = BaseBindingDialog.Builder()
            builder.setContent(
                viewModel, R.layout.dialog_privilege_detail,
                object : OnDialogDismissListener {

                    override fun onDismiss() {
                        // Closes the stored dialog through the field set just below, which at that
                        // time refers to this same dialog.
                        privilegeDetailDialog?.dismiss()
                    }
                })
            builder.setGravity(Gravity.CENTER)
            builder.setTransparent()
            val dialog = builder.build()
            privilegeDetailDialog = dialog
            mainFragment?.childFragmentManager?.also {
                dialog.showNow(it, "")
            }
        }

        override fun openMagazine(magazineName : String, isExternal : Boolean, epubInvalid : Int) {
            mainFragment?.let {
                it.openMagazinePage(magazineName, isExternal, epubInvalid)
            }
        }

        override fun goBack() {
            val activity = mainFragment?.activity

            // Leaves the page the same way the system back button would, through the host
            // activity.
            activity?.onBackPressed()
        }

        override fun openPublisher(publisherId : Int, publisherName : String, isExternal : Boolean) {
            mainFragment?.apply {
                openPublisherPage(publisherName, publisherId, fragmentData.arguments.isExternal)
            }
        }

        override fun showTableOfContents(chapters : List<TocChapter>) {
            // True only when a fragment exists and is not resumed. With no fragment, the let below
            // does nothing anyway.
            val isNotResumed = mainFragment?.isResumed == false

            if (isNotResumed) {
                return
            }

            mainFragment?.let {
                it.showTableOfContentsDialog(chapters)
            }
        }

        override fun showEditCommentDialog(editComment : Comment, dialogViewModel : CommentDialogViewModel) {
            mainFragment?.commentDelegate?.showEditCommentDialog(editComment, dialogViewModel)
        }

        override fun showCommentDialog(rating : Int, position : Int, dialogViewModel : CommentDialogViewModel) {
            mainFragment?.dialogDelegate?.showCommentDialog(rating, position, dialogViewModel)
        }

        override fun onClickBookCover(value : String?) {
            mainFragment?.let {
                it.openBookCoverPage(value)
            }
        }

        override fun openBookDetail(data : BookDetailFragmentData) {
            // Converts the fragment data into a navigation destination before opening it, which is
            // the same path navigateTo takes.
            val destination = BookDetailDestination.from(data)

            mainFragment?.also {
                it.openBookDetailPage(destination)
            }
        }

        override fun showPickedCommentDialog(item : PickedCommentItem) {
            val builder = CommonDialog.Builder()
            builder.setContent(
                item.copy(isExpanded = false, isSelect = true), R.layout.dialog_picked_comment,
                mainFragment?.presenter
            )
            builder.setNoTitle()
            builder.setSize(-2, -2)
            builder.setGravity(Gravity.CENTER)
            builder.setCancelable()
            builder.setTransparent()
            val dialog = builder.build()
            // Sets up the dialog's own close button with a grey close icon and an empty title,
            // because setNoTitle above removes the normal header.
            dialog.closeIcon.set(AppUtils.getDrawable(R.mipmap.icon_nav_close_grey))
            dialog.showClose.set(true)
            dialog.titleText.set("")
            // A close tap goes to the dialog's own onCloseClick handler.
            dialog.setOnCloseClickListener(View.OnClickListener { view ->
                dialog.onCloseClick(view)
            })

            pickedCommentDialog = dialog
            mainFragment?.childFragmentManager?.also { manager ->
                dialog.showNow(manager, "")
            }
        }

        override fun showCommentMenu(v : View, comment : Comment, commentReplies : List<CommentMenuItem>?) {
            mainFragment?.commentDelegate?.showCommentMenu(v, comment, commentReplies)
        }

        /**
         * Null until a BookDetailMainFragment is attached, and null again once the fragment has no
         * context.
         */
        override fun getViewContext() : Context? {
            return mainFragment?.context
        }

        override fun shareUrl(url : String) {
            shareViewDelegate.shareUrl(url)
        }

        override fun shareBook(url : String, bookName : String, bookId : String) {
            shareViewDelegate.shareBook(url, bookName, bookId)
        }
    }

    companion object {
        /**
         * Use this rather than the constructor. It stores the data both in memory and in the
         * arguments bundle, and only the bundle copy survives when the system recreates the
         * fragment.
         */
        fun newInstance(data : BookDetailFragmentData) : BookDetailMainFragment {
            val fragment = BookDetailMainFragment()
            fragment.data = data
            fragment.arguments = Bundle().also {
                // The key must match the one read in dataLazy; only the arguments part of the data
                // is saved.
                it.putParcelable("argInitialData", data.arguments)
            }

            return fragment
        }
    }
}
