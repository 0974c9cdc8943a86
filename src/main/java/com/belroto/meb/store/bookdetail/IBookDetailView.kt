/*
 * Declares what the book detail presenter can ask of its screen: showing content, loading and
 * errors, opening dialogs, and navigating to other pages. A member with an empty body is optional,
 * so calling it does nothing unless the implementing view overrides it. Every implementer must
 * write each member that has no body. The interface also takes on the follow-dialog, message and
 * dialog-host contracts, and getBuyBookView lets the buy presenter reach the buy part of the same
 * screen.
 */
package com.belroto.meb.store.bookdetail

import android.content.Context
import android.view.View
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult
import unnamed.Book
import unnamed.FollowDialogView
import unnamed.IBuyBookView
import unnamed.BookDetailAdapterItem
import unnamed.BookDetailDestination
import unnamed.BookDetailPagerData
import unnamed.BookSource
import unnamed.BundleItem
import unnamed.Comment
import unnamed.CommentDialogViewModel
import unnamed.CommentMenuItem
import unnamed.CommentReply
import unnamed.ContentType
import unnamed.FollowDialogModel
import unnamed.OptionMenuItem
import unnamed.PickedCommentItem
import unnamed.PrivilegeDetail
import unnamed.PrivilegeSection
import unnamed.PurchaseConfirmViewModel
import unnamed.RedeemCallback
import unnamed.ShareDialogModel
import unnamed.Subscription
import unnamed.TheOneModels
import unnamed.ViewMenuItem
import unnamed.ViewModelItem
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import unnamed.DetailHeader
import unnamed.DetailItem
import unnamed.DialogHostView
import unnamed.UiState.ErrorState
import unnamed.MessageView

interface IBookDetailView :
    FollowDialogView,
    MessageView,
    DialogHostView {

    /**
     * The context is nullable, so callers must cope with a view that has none to give.
     */
    fun getViewContext(): Context?
    fun showBookDetail(detailData: BookDetailFragmentData) {}
    fun showHeader(headerData: DetailHeader) {}
    /**
     * detailedBook is a callback the view can call with one of the shown items, and the default
     * body ignores both arguments.
     */
    fun showItems(items: List<DetailItem>, detailedBook: (item: DetailItem) -> Unit) {}
    fun showSeriesInfo(seriesId: Int, seriesName: String, isSeriesCompleted: Boolean) {}

    fun hideLoading()
    fun showError(errorState: ErrorState) {}
    fun showToc(tocChapters: MutableList<TocChapter>) {}
    fun showPrivilegeDialog(privilegeType: PrivilegeSection.Header) {}

    /**
     * This is redeclared without a body, so every implementer must supply its own showMessage even
     * if MessageView gives one.
     */
    override fun showMessage(msg: String)

    fun showPromotion(promoText: String, isHighlight: Boolean, dataIndex: Int) {}

    /**
     * A view that does not override this always reports tab 0.
     */
    val selectedTab: Int get() = 0

    fun onClickBookCover(value: String?)

    fun dismiss() {}

    // The page's own view (BookDetailMainFragment and its BookDetailView) does these.
    fun onBookClicked(content: Book, originIndex: Int) {}
    fun showLoading() {}
    fun showLoginDialog() {}
    fun showPurchaseSuccess() {}
    fun dismissFollowDialog()
    fun showPurchaseFailed() {}
    fun showNetworkError()
    fun getLastVisibleItemPosition(): Int
    /**
     * This is abstract, so every view must implement it, and the presenter's follow-up work runs
     * only if the view calls onConfirmed.
     */
    fun showConfirmDialog(onConfirmed: () -> Unit)
    fun showBuyDialog(content: Book, adapterItem: BookDetailAdapterItem) {}
    /**
     * isExternal is false when the caller leaves it out.
     */
    fun openSeries(seriesId: Int, seriesName: String, isExternal: Boolean = false)
    fun openBookSeries(seriesId: Int, seriesName: String)
    fun showToastWishDialog(message: String)
    /**
     * With the default body no dialog appears and onConfirmed is never called, so the purchase
     * flow stops there.
     */
    fun showPurchaseSummaryDialog(items: List<IBaseAdapterItemWithDiffCallback>, totalPrice: Double, onConfirmed: () -> Unit) {}
    fun bindPaymentAdapter(adapter: BindableRecyclerViewAdapter) {}
    fun refreshBalance() {}
    fun openSearch(data: StoreSearchInitialData)
    /**
     * The default body never calls callback, so a verification started through it never finishes.
     */
    fun showTheOneVerifyDialog(data: TheOneModels.Verify.DialogData, callback: (TheOneVerifyDialogResult) -> Unit) {}
    fun shareUrl(url: String)
    fun showSubscriptionDialog(content: Book, subscription: Subscription, type: Int, days: Int) {}
    fun showPayWithTheOnePointDialog(viewModel: PayWithTheOnePointViewModel) {}
    fun showMaxPercentUsage(maxPercentUse: String) {}
    fun showTopUpDialog() {}
    fun showInsufficientCoinDialog() {}
    fun showAlreadyOwnedDialog() {}
    fun openBundle(bundleName: String) {}
    fun showDownloadStarted() {}
    fun showDownloadFailed() {}
    fun showPayWithMebCoinDialog(viewModel: PayWithMebCoinViewModel) {}
    fun showGiftSuccess() {}
    fun openTopUpPage() {}
    fun showReplyCommentDialog(replyTo: CommentReply, dialogViewModel: CommentDialogViewModel)
    fun openBook(book: Book, isSubscribed: Boolean, allowFollow: Boolean) {}
    /**
     * The default body calls neither fail nor success, so a caller waiting on either gets no
     * answer unless the view overrides it.
     */
    fun checkTheOneAccount(fail: () -> Unit, success: () -> Unit) {}
    fun showDefaultMaxPercentUsage()
    fun showRentDialog(content: Book, adapterItem: BookDetailAdapterItem) {}
    fun openLibrary() {}
    fun openCart()
    fun showAddedToCart() {}
    fun showVersionDialog(isForce: Boolean, title: String?, message: String?, version: String)
    fun showRedeemSuccess()
    fun showToast(message: String)
    fun showFollowDialog(followModel: FollowDialogModel?)
    fun showRedeemFailed() {}
    /**
     * onMenuGroupItemClicked is meant to receive the chosen OptionMenuItem, and every view must
     * implement this.
     */
    fun showOptionMenu(menuList: List<OptionMenuItem>, onMenuGroupItemClicked: (OptionMenuItem) -> Unit)
    /**
     * This overrides MessageView's showErrorMessage with a no-op, so error messages are dropped
     * unless the implementing view overrides it again.
     */
    override fun showErrorMessage(message: String) {}
    fun showPurchaseConfirmDialog(viewModel: PurchaseConfirmViewModel) {}
    fun showInfoMessage(message: String)
    fun showSubscribeSuccess() {}
    fun setLoading(isLoading: Boolean)
    fun shareBook(url: String, bookName: String, bookId: String)
    fun showShareDialog(shareModel: ShareDialogModel?)
    fun updatePayWithMebCoinDialog(viewModel: PayWithMebCoinViewModel) {}
    fun navigateTo(data: BookDetailDestination)
    fun openCategory(categoryId: Int, categoryName: String)
    fun openWebPage(title: String, directUrl: String, type: Int?) {}
    fun showPrivilegeDetailDialog(viewModel: PrivilegeDetail.ViewModel)
    fun showUnsubscribeSuccess() {}
    fun openMagazine(magazineName: String, isExternal: Boolean, epubInvalid: Int)
    fun downloadBook(book: Book) {}
    fun goBack()
    fun setExpanded(expanded: Boolean) {}
    fun showRentSuccess() {}
    fun openPublisher(publisherId: Int, publisherName: String, isExternal: Boolean)
    fun showPreorderSuccess() {}
    /**
     * contentModel and adapterItem are optional and default to null.
     */
    fun showAlertDialog(title: String, message: String, contentModel: Book? = null, adapterItem: BookDetailAdapterItem? = null) {}
    /**
     * By default onUserConfirmed is never invoked, so a download that waits on the mobile-network
     * choice does not proceed.
     */
    fun confirmDownloadWithMobileNetwork(price: Double, fileSize: Double?, onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit) {}
    fun showTableOfContents(chapters: List<TocChapter>)
    fun showBookListDialog(bookList: List<Book>, needFollow: Boolean, isCollaboration: Boolean, title: String?) {}
    fun openCollection(collectionId: Int, type: ContentType, isExternal: Boolean) {}
    fun showEditCommentDialog(editComment: Comment, dialogViewModel: CommentDialogViewModel)
    /**
     * The default body never calls onConfirmed.
     */
    fun showBundleItemsDialog(bundles: List<BundleItem>, onConfirmed: () -> Unit) {}
    fun showPreorderCancelled() {}
    fun showCommentDialog(rating: Int, position: Int, dialogViewModel: CommentDialogViewModel)
    fun showServerError() {}
    fun showMaintenanceDialog() {}
    fun showAgeRestrictionDialog() {}
    fun openUrl(url: String, title: String?)
    fun showRegionRestrictionDialog() {}
    fun openBookDetail(data: BookDetailFragmentData)
    fun showOwnedBooks(bookList: List<Book>) {}
    fun showPickedCommentDialog(item: PickedCommentItem)
    fun openSubscribedBook(book: Book, isDownloadEnable: Boolean, isRead: Boolean, subscription: Subscription) {}
    /**
     * The default body never invokes redeemCallback.
     */
    fun redeemBook(content: Book, redeemCallback: RedeemCallback) {}
    fun showPointsEarned() {}
    fun showCouponApplied() {}
    fun showTheOneRegisterDialog() {}
    fun showTheOneLinkSuccess() {}
    fun showTheOneLinkFailed() {}
    fun refreshBookStatus() {}
    /**
     * commentReplies may be null, so the implementation must handle a menu with no entries passed
     * in.
     */
    fun showCommentMenu(v: View, comment: Comment, commentReplies: List<CommentMenuItem>?)
    fun dismissBuyDialog() {}
    fun dismissPaymentDialog() {}
    fun openMyCoupons() {}
    fun showReviewSuccess() {}

    // What the presenter asks besides (BookDetailPresenterImpl).
    fun openItem(item: ViewModelItem) {}
    fun showLogin() {}
    fun showErrorDialog() {}
    /**
     * The default does nothing, so no update prompt appears unless the view overrides it.
     */
    fun showAppUpdateDialog(isForce: Boolean, version: String, description: String?, url: String) {}
    fun showMessageDialog(title: String, description: String) {}
    fun showAddedToShelfDialog(title: String, description: String, book: Book, source: BookSource) {}
    fun openRelatedBooks(relatedBooksId: Int, name: String, isAudio: Boolean) {}
    fun openOtherBooks(keyword: String, isAudio: Boolean, otherBooksId: Int) {}
    fun close() {}
    /**
     * onSelected receives the chosen ViewMenuItem, but the default shows nothing and never calls
     * it.
     */
    fun showMoreMenu(items: List<ViewMenuItem>, onSelected: (ViewMenuItem) -> Unit) {}
    fun showProgressDialog() {}
    fun hideProgressDialog() {}
    fun openBookDetailPager(data: BookDetailPagerData) {}
    fun refreshPage() {}

    /** The buy part of the page's view, which the buy presenter shows its dialogs through. */
    fun getBuyBookView(): IBuyBookView? = null
}
