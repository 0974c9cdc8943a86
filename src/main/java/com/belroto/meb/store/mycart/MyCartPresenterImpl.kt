/*
 * Drives the cart screen. Network and cart-manager work runs in IoScope coroutines, and results
 * switch to UiScope to push books, stamp data, totals and related books to a MyCartView. Each
 * failure type maps to a retry prompt, an alert or the invalid-token screen. onClickSelectAll
 * attaches the view and registers on the event bus, and onClickAddButton undoes both; every view
 * call is null-safe, so results that arrive after detach are dropped. Clearing, removing, a price
 * update and the cart-cleared event each call checkMyCart again on success instead of editing the
 * list in place. The members from screenName onward forward to an inner BuyBookPresenter.
 */
package com.belroto.meb.store.mycart

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.conditionDiscount.model.ConditionDiscountListData
import com.belroto.meb.dataaccess.webservice.mybook.model.SimilarBookListData
import com.belroto.meb.dataaccess.webservice.privilege.model.UserCheckStampBenefitAmountByBookIdList
import com.belroto.meb.dataaccess.webservice.privilege.model.groupingSamePublisherStampData
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AddBookToCart
import unnamed.AppConfig
import unnamed.EventBus as AppEventBus
import unnamed.BasePresenter
import unnamed.BillingManager
import unnamed.Book2
import unnamed.BookSubscription
import unnamed.BookSuggestionViewModel
import unnamed.CartClearedEvent
import unnamed.CartEventsListener
import unnamed.CartHeaderViewModel
import unnamed.CartItemComparator
import unnamed.CartOptionMenuItem
import unnamed.CartPromotionItem
import unnamed.CheckStampBenefit
import unnamed.ClearCart
import unnamed.BookSource
import unnamed.FileFormat
import unnamed.PriceButton
import unnamed.ResultSupplier
import unnamed.SubscriptionPackage
import org.greenrobot.eventbus.Subscribe
import unnamed.GetBookInCart
import unnamed.IoScope
import unnamed.MultipleRequestCartCheck
import unnamed.MyCartAdapterItem
import unnamed.MyCartView
import unnamed.PromotionItem
import unnamed.RelatedBookViewModel
import unnamed.RemoveBookFromCart
import unnamed.ServiceLocator
import unnamed.ToolbarMenuItem
import unnamed.UiScope
import unnamed.normalize
import unnamed.normalizeInt
import unnamed.normalizeList
import unnamed.CartItemMapper.mapToMyCartAdapterItem
import unnamed.toStampItems
import unnamed.toStoreBookItems

/**
 * One object serves as the cart presenter, the buy-book presenter and the cart-event listener. The
 * BillingManager passed in is used only by the release call in onClickSelectAll.
 */
class MyCartPresenterImpl(billingManager: BillingManager) : BasePresenter, IMyCartPresenter, IBuyBookPresenter,
    CartEventsListener {
    /**
     * Null until onClickSelectAll supplies a view, and null again after onClickAddButton. Every UI
     * call goes through view?, so calls made while it is null do nothing.
     */
    private var view: MyCartView? = null
    /**
     * Built with a null argument. Every member from screenName to the end of the class forwards to
     * this instance.
     */
    private val buyBookPresenter = BuyBookPresenter(null)
    private val billingManager = billingManager

    // Loads the cart books with their stamp benefits and pushes them to the view
    private fun checkMyCart() {
        // The whole load runs off the main thread. Each view update hops to UiScope because views
        // must be touched on the UI thread.
        IoScope.launch {
            // AppConfig.useLegacyCartCheck chooses between two cart sources: loadCart plus a
            // separate stamp-benefit call, or a single getCartSummary call.
            if (AppConfig.useLegacyCartCheck) {
                // withContext suspends this IO coroutine until the spinner is shown, so the load
                // starts only after it is visible.
                withContext(UiScope.coroutineContext) {
                    view?.setLoading(true)
                }
                val cartResult = ServiceLocator.cartManager().loadCart()
                val cartBooks = normalizeList(cartResult.success?.bookList)
                // Stamp benefit is requested only for a non-empty cart. For an empty cart
                // stampBenefit stays null, so showCart gets a null stampCount and skips
                // setPointsAndMaxPercent.
                val stampBenefit = cartBooks.takeIf { it.isNotEmpty() }?.let { books ->
                    ServiceLocator.cartManager().checkStampBenefit(books).success
                }

                if (cartResult.isSuccess) {
                    // The cart is shown with no related-book ids in this legacy path.
                    UiScope.launch {
                        view?.setLoading(false)
                        showCart(
                            cartBooks,
                            stampCount = stampBenefit?.stampCount,
                            stampMessage = stampBenefit?.stampMessage,
                            stampData = normalizeList(stampBenefit?.stampList),
                            relatedBookIds = emptyList()
                        )
                    }
                } else {
                    withContext(UiScope.coroutineContext) {
                        view?.setLoading(false)
                        // A null failure is treated like a network error, so the user can retry.
                        when (val failure = cartResult.failure) {
                            null,
                            is GetBookInCart.CartError.NetworkError -> view?.showTapToRetry()
                            is GetBookInCart.CartError.GsonFailure -> view?.showAlertMessage("Service temporary unavailable (invalid response format)")
                            GetBookInCart.CartError.InvalidToken -> view?.showInvalidToken()
                            GetBookInCart.CartError.EmptyCartId -> view?.showAlertMessage("Token not found")
                            is GetBookInCart.CartError.UnknownFailure -> view?.showAlertMessage(failure.description)
                        }
                    }
                }
            } else {
                withContext(UiScope.coroutineContext) {
                    view?.setLoading(true)
                }
                // A single call returns books, similar books, discounts, stamp data and applied
                // ids together. The spinner is turned off before the result is inspected, so every
                // branch below starts with loading off.
                val cartResult = ServiceLocator.cartManager().getCartSummary()
                withContext(UiScope.coroutineContext) {
                    view?.setLoading(false)
                }

                // An empty cart comes back as a failure, but it is shown as an empty cart. Any
                // other failure shows the retry prompt with loading already turned off.
                if (cartResult.isFailure &&
                    cartResult.failure == MultipleRequestCartCheck.CartCheckError.Empty
                ) {
                    UiScope.launch {
                        showCart(emptyList(), relatedBookIds = emptyList())
                    }
                    return@launch
                }
                if (cartResult.isFailure) {
                    withContext(UiScope.coroutineContext) {
                        view?.showTapToRetry()
                    }
                    return@launch
                }

                // A success without a payload returns quietly, leaving the screen unchanged with
                // the spinner already off.
                val success = cartResult.success ?: return@launch
                UiScope.launch {
                    // Arguments bind by position to showCart's parameters: similarBookIdList fills
                    // discounts, selectedBookIds fills noReCheckBookIds, stampAmount fills
                    // stampCount and maxPercentUse fills stampMessage. Reordering these changes
                    // which parameter each value fills.
                    showCart(
                        success.bookInCart,
                        success.similarBookIdList,
                        success.similarBookList,
                        success.conditionDiscountHashMap,
                        success.selectedBookIds,
                        success.stampAmount,
                        success.maxPercentUse,
                        stampData = normalizeList(success.stampByBook),
                        relatedBookIds = success.appliedBookIds
                    )
                }
            }
        }
    }

    // Marks cart books whose promotion still applies, then asks the view to confirm before going on
    private fun checkBookPromotion() {
        // Created outside the coroutine but only read and written inside the UiScope block below.
        val promotionBooks = ArrayList<CartPromotionItem>()
        // The cart is reloaded here instead of reusing what is on screen, so prices reflect the
        // latest server state.
        IoScope.launch {
            val cartResult = ServiceLocator.cartManager().loadCart()
            val cartBooks = normalizeList(cartResult.success?.bookList)
            val promotionItems = ArrayList<PromotionItem>()
            for (book in cartBooks) {
                promotionItems.add(PromotionItem(book.bookId, book.buyingPrice, book.bookName))
            }

            // Only the book ids are sent. The price and name kept in each PromotionItem are used
            // later to compare against the returned promotion.
            val promotionResult = ServiceLocator.idConverter().fetchPromotionIds(promotionItems.map { it.id })

            UiScope.launch {
                // If the promotion call fails this block is skipped, promotionBooks stays empty
                // and the flow goes straight to checkout.
                promotionResult.onSuccess { success: UserCheckPromotionAPIData.Data ->
                    val promotions = success.promotion_list_by_book_id
                        ?.associateBy { item -> item.bookId }
                        ?: emptyMap()
                    // Numbers the books listed in the dialog, starting at 1.
                    var index = 1

                    for (item in promotionItems) {
                        // Cart books with no promotion entry are skipped.
                        val promotion = promotions[item.id] ?: continue
                        val used = normalizeInt(promotion.quotaUsedOrderSuccess)
                        val quota = normalizeInt(promotion.quotaMaxOrderSuccess)

                        // A book is listed only when quota remains, its current price differs from
                        // the promotion's original price and no after-quota price is set. Example:
                        // used 3, quota 5, original 199.0, cart price 149.0, after-quota price
                        // null gives a listed book; used 5, quota 5 is skipped.
                        if (used >= 0 && quota > used &&
                            promotion.originalPriceBaht != item.price &&
                            promotion.promotionPriceBahtAfterQuota == null
                        ) {
                            promotionBooks.add(CartPromotionItem(index++, item.name))
                            view?.onBookUpdated(item.id)
                            // The total is recomputed from the whole cart list each time a book
                            // matches.
                            updateTotalPrice(cartBooks)
                        }
                    }
                }

                if (promotionBooks.isNotEmpty()) {
                    // The dialog receives the sum of priceBaht over every cart book, not only the
                    // listed ones. Checkout starts from the dialog's callback.
                    view?.showFlashSaleOutDialog(promotionBooks, cartBooks.sumOf { it.priceBaht }) {
                        view?.goToCheckout()
                    }
                } else {
                    view?.goToCheckout()
                }
            }
        }
    }

    // Clears the cart; reloads it on success, otherwise shows the error
    private fun clearMyCart() {
        // Runs on the caller's thread, which must be the UI thread because it touches the view
        // directly.
        view?.setLoading(true)
        IoScope.launch {
            // The outcome is read through ClearCart failure types.
            val result = ServiceLocator.cartManager().checkout()
            if (!result.isSuccess) {
                withContext(UiScope.coroutineContext) {
                    view?.setLoading(false)
                    when (val failure = result.failure) {
                        // The Generic failure opens the invalid-token screen rather than an alert.
                        ClearCart.ClearCartFailure.Generic -> view?.showInvalidToken()
                        ClearCart.ClearCartFailure.InternetError,
                        null -> view?.showAlertMessage("Connection timeout")
                        is ClearCart.ClearCartFailure.GsonError -> view?.showAlertMessage("Service temporary unavailable (invalid response format)")
                        ClearCart.ClearCartFailure.MissingInput -> view?.showAlertMessage("Token not found")
                        is ClearCart.ClearCartFailure.Unknown -> view?.showAlertMessage(failure.description)
                    }
                }
            } else {
                withContext(UiScope.coroutineContext) {
                    view?.setLoading(false)
                }
                // A successful clear reloads the cart from the server, which then shows the empty
                // state through showCart.
                checkMyCart()
            }
        }
    }

    // Shows related books that are in neither of the two local book lists
    private fun getBookRelated(bookIds: List<Int>) {
        IoScope.launch {
            // A failed or empty response shows nothing and leaves any earlier recommendations in
            // place.
            val success = ServiceLocator.idConverter().fetchRelated(bookIds).success ?: return@launch
            // Books that ServiceLocator.favorites() or ServiceLocator.library() reports for their
            // bookId are dropped before conversion.
            val filtered = success
                .filterNot {
                    ServiceLocator.favorites().isFavorite(it.bookId) || ServiceLocator.library().contains(it.bookId)
                }
            // Only RelatedBookViewModel items are kept from the converted list. A null conversion
            // result stops the flow without updating the view.
            val relatedItems = toStoreBookItems(filtered)
                ?.filterIsInstance<RelatedBookViewModel>()
                ?: return@launch
            UiScope.launch {
                view?.showRecommendations(relatedItems)
            }
        }
    }

    // Removes a book from the cart; reloads it on success, otherwise shows the error
    private fun removeBookFromCart(book: Book2) {
        IoScope.launch {
            // This private method is the only caller. Its outcome is read through
            // RemoveBookFromCart error types.
            val result = ServiceLocator.cartManager().addBookToCart(book)
            if (result.isSuccess) {
                // checkMyCart launches its own coroutine, so the reload is not awaited here.
                checkMyCart()
            } else {
                withContext(UiScope.coroutineContext) {
                    when (val failure = result.failure) {
                        // Unavailable opens the invalid-token screen. The other errors show an
                        // alert text.
                        RemoveBookFromCart.RemoveBookError.Unavailable -> view?.showInvalidToken()
                        RemoveBookFromCart.RemoveBookError.NetworkFailure,
                        null -> view?.showAlertMessage("Connection timeout")
                        is RemoveBookFromCart.RemoveBookError.ApiFailure -> view?.showAlertMessage("Service temporary unavailable (invalid response format)")
                        RemoveBookFromCart.RemoveBookError.MissingSession -> view?.showAlertMessage("Token not found")
                        is RemoveBookFromCart.RemoveBookError.UnknownFailure -> view?.showAlertMessage(failure.description)
                    }
                }
            }
        }
    }

    // Displays the cart items, stamp information and totals in the UI
    private fun showCart(
        ubs: List<Book2>,
        discounts: List<Int> = emptyList(),
        similarBooks: List<SimilarBookListData> = emptyList(),
        conditionDiscounts: Map<Int, ConditionDiscountListData> = emptyMap(),
        noReCheckBookIds: List<Int> = emptyList(),
        stampCount: Int? = null,
        stampMessage: String? = null,
        loadRelated: Boolean = true,
        stampData: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>? = emptyList(),
        relatedBookIds: List<Int> = emptyList()
    ) {
        // Runs first, so an empty list switches to the not-found state before the stamp, total and
        // item updates below.
        updateEmptyState(ubs)

        // Only a non-null count updates this display. The non-legacy path always passes
        // stampAmount here, while the legacy path may pass null.
        stampCount?.let {
            view?.setPointsAndMaxPercent(
                it,
                normalize(stampMessage)
            )
        }

        // Missing stamp amounts count as 0, and a null stampData gives 0. Example: amounts 10,
        // null and 5 sum to 15.
        view?.setUserPointsAndMaxPercent(stampData?.sumOf { it.stampAmount ?: 0 } ?: 0, normalize(stampMessage))

        // Stamp entries are grouped by grouping-same-publisher logic before being turned into
        // stamp items. A null stampData adds an empty list.
        view?.addStampItems(
            stampData
                ?.let { groupingSamePublisherStampData(it) }
                ?.let { toStampItems(it) }
                ?: emptyList()
        )

        updateTotalPrice(ubs)
        // No caller passes loadRelated, so related books are fetched whenever the cart is not
        // empty.
        if (ubs.isNotEmpty() && loadRelated)
            getBookRelated(ubs.map { it.bookId })

        // The mapper combines each book with the discount, similar-book, condition-discount,
        // selection, applied-id and stamp inputs into adapter items.
        var cartAdapterItemList = ubs.mapToMyCartAdapterItem(
            discounts,
            similarBooks,
            conditionDiscounts,
            noReCheckBookIds,
            relatedBookIds,
            stampData
        )
        // Sorting is skipped for an empty list. The item order shown is decided by
        // CartItemComparator.
        if (cartAdapterItemList.isNotEmpty()) {
            cartAdapterItemList = cartAdapterItemList.sortedWith(CartItemComparator())
        }
        view?.addItems(cartAdapterItemList)

        if (stampData != null) {
            view?.addStampItems(toStampItems(groupingSamePublisherStampData(stampData)))
        }
    }

    // Toggles the empty state of the cart
    private fun updateEmptyState(books: List<Book2>) {
        // Does nothing when no view is attached.
        val v = view ?: return
        // The list parameter is non-null, so this reduces to an empty check. An empty cart also
        // clears the store items.
        if (books.isNullOrEmpty()) {
            v.setContentNotFound(true)
            v.clearStoreItems()
        } else v.setContentNotFound(false)
    }

    // Calculates and shows the total price of the given books
    private fun updateTotalPrice(books: List<Book2>) {
        val v = view ?: return

        // Each book's price comes from the cart manager, not from the book fields. Example: prices
        // 99.5 and 150.75 sum to 250.25.
        val total = books.sumOf {
            val priceCalculation = ServiceLocator.cartManager().getBookPrice(it)
            priceCalculation
        }

        // toInt truncates toward zero, so a 250.25 total is passed as 250.
        v.setItemCount(total.toInt())
    }

    override fun onEventOnly() {
    }



    /**
     * IMyCartPresenter Functions
     */

    override fun onViewClick(view: View?) {
        // The clicked Android view anchors the popup. A null view is passed through unchanged.
        this.view?.showPopupMenu(view)
    }

    override fun onLongClickCartItem(menuItem: ToolbarMenuItem): Boolean {
        // Only a CartOptionMenuItem.Item starts clearing the cart and reports the click as
        // handled. Any other menu item returns false.
        return if (menuItem is CartOptionMenuItem.Item) {
            clearMyCart()
            true
        } else false
    }

    override fun onClickAddButton() {
        // Unregisters from the bus and detaches the view, so cart-cleared events stop arriving and
        // later results reach no view.
        AppEventBus.unregister(this)
        this.view = null

    }

    override fun onClickBackButton() {
        view?.onBackPressed()
    }

    override fun onClickCartItem(itemViewModel: MyCartAdapterItem) {
        // Passes the book held by the adapter item.
        removeBookFromCart(itemViewModel.book)
    }

    override fun onClickCheckoutButton() {
        // Reloads the cart rather than starting the promotion check.
        checkMyCart()
    }

    override fun onClickRemoveItem(viewModel: CartHeaderViewModel?) {
        // Nothing happens when the view model or its maxPercentUse value is null.
        val maxPercentUse = viewModel?.maxPercentUse?.get() ?: return
        view?.showMaxPercentDialog(maxPercentUse)
    }

    // The header stays disabled while the promotion check is started
    override fun onSwipeRefresh(viewModel: CartHeaderViewModel?) {
        // checkBookPromotion only launches a coroutine and returns, so loading is set to true
        // before the promotion check completes.
        viewModel?.loading?.set(false)
        checkBookPromotion()
        viewModel?.loading?.set(true)
    }

    override fun onTapToRetryClicked(viewModel: BaseRecyclerViewFragmentViewModel) {
        // The retry prompt is hidden before reloading. A failed reload shows it again through
        // showTapToRetry.
        viewModel.tapToRetryViewModel.isShowing.set(false)
        checkMyCart()
    }

    override fun onResume() {
        // Every resume fetches the cart again, so changes made on other screens appear.
        checkMyCart()
    }

    override fun onClickSelectAll(view: MyCartView) {
        // The view must be set before registering, because an event delivered right after
        // registration calls checkMyCart, which updates the view.
        this.view = view
        billingManager.release()
        AppEventBus.register(this)
    }

    override fun onClickGotoCheckoutPage() {
        buyBookPresenter.onClickGotoCheckoutPage()
    }

    /**
     * The Subscribe annotation comes from greenrobot EventBus. Events arrive only between
     * onClickSelectAll and onClickAddButton.
     */
    @Subscribe
    fun onCartClearedAfterBuySuccessEvent(event: CartClearedEvent) {
        // Reloads so the cart shows what remains after a purchase.
        checkMyCart()
    }


    /**
     * The adapter-item overload opens the book itself. The RelatedBookViewModel overload below
     * opens a page by id.
     */
    override fun onClickBookCell(viewModel: MyCartAdapterItem) {
        view?.onBookClicked(viewModel.book)
    }

    override fun onClickBookCell(viewModel: RelatedBookViewModel) {
        view?.openPage(viewModel.bookId)
    }

    /**
     * Unlike the three-argument overload further down, this one updates the book's price in the
     * cart locally instead of forwarding to buyBookPresenter.
     */
    override fun onClickBuyBook(
        book: Book2,
        adapterItem: BookSource,
    ) {
        view?.setLoading(true)
        IoScope.launch {
            // The buying price is sent only when it is above the list price, otherwise -1.0
            val localCurrentPriceUse =
                if (book.buyingPrice > book.priceBaht) book.buyingPrice else -1.0

            val result =
                ServiceLocator.cartManager().updateBookPrice(book, localCurrentPriceUse)

            withContext(UiScope.coroutineContext) {
                view?.setLoading(false)

                if (result.isSuccess) {
                    // The book is removed from the view at once, then the full cart is reloaded.
                    view?.removeBook(book.bookId)
                    checkMyCart()
                } else {
                    // The cast expects an AddBookToCart.Failure or null. Any other failure type
                    // throws ClassCastException on the UI thread.
                    when (val failure = result.failure as AddBookToCart.Failure?) {
                        AddBookToCart.Failure.EmptyInput -> view?.showInvalidToken()
                        AddBookToCart.Failure.ConnectionFailed,
                        null -> view?.showAlertMessage("Connection timeout")
                        is AddBookToCart.Failure.ParseFailure -> view?.showAlertMessage("Service temporary unavailable (invalid response format)")
                        AddBookToCart.Failure.Unavailable -> view?.showAlertMessage("Token not found")
                        is AddBookToCart.Failure.UnknownFailure -> view?.showAlertMessage(failure.description)
                        // A cancelled request shows nothing and only turns the spinner off.
                        AddBookToCart.Failure.Cancelled -> Unit
                    }
                }
            }
        }
    }

    override fun onClickSeeAllButton(z: Boolean) {
        // The flag is passed to the view unchanged.
        view?.refreshCartItems(z)
    }

    override fun onClickIgnoreBook(
        viewModel: BookSuggestionViewModel,
        position: Int
    ) {
    }

    override fun onViewModelBound(viewModel: IBaseAdapterItemWithDiffCallback) {
    }

    override fun onItemModelBound(viewModel: IBaseAdapterItemWithDiffCallback) {
    }





    /**
     * Everything from here to the end of the class forwards to buyBookPresenter with the same
     * arguments.
     */
    override val screenName: String
        get() = buyBookPresenter.screenName

    override fun setButtonsEnabled(z: Boolean) {
        buyBookPresenter.setButtonsEnabled(z)
    }

    override fun logout(z: Boolean) {
        buyBookPresenter.logout(z)
    }

    override fun setLoading(z: Boolean) {
        buyBookPresenter.setLoading(z)
    }

    override fun payWithMebCoin(
        viewModel: PayWithMebCoinViewModel,
        onCalculated: () -> Unit
    ) {
        buyBookPresenter.payWithMebCoin(viewModel, onCalculated)
    }

    override fun onClickMebStampInfo(maxPercentUse: String) {
        buyBookPresenter.onClickMebStampInfo(maxPercentUse)
    }

    override fun onClickShowCart() {
        buyBookPresenter.onClickShowCart()
    }

    override fun onClickBuySubscriptionByCashFromSubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        monthNumber: Int
    ) {
        buyBookPresenter.onClickBuySubscriptionByCashFromSubscriptionDialog(
            book,
            subscription,
            monthNumber
        )
    }

    override fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        monthNumber: Int
    ) {
        buyBookPresenter.onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(
            book,
            subscription,
            monthNumber
        )
    }

    override fun onClickConfirmFlexiblePrice(book: Book2) {
        buyBookPresenter.onClickConfirmFlexiblePrice(book)
    }

    override fun onClickConfirmAge() {
        buyBookPresenter.onClickConfirmAge()
    }

    override fun onClickButtonPrice(viewModel: PriceButton, text: EditText) {
        buyBookPresenter.onClickButtonPrice(viewModel, text)
    }

    override fun onClickButtonPriceX3(viewModel: PriceButton, text: EditText) {
        buyBookPresenter.onClickButtonPriceX3(viewModel, text)
    }

    override fun onClickButtonPriceX5(viewModel: PriceButton, text: EditText) {
        buyBookPresenter.onClickButtonPriceX5(viewModel, text)
    }

    override fun onClickButtonPriceCustom(viewModel: PriceButton, text: EditText) {
        buyBookPresenter.onClickButtonPriceCustom(viewModel, text)
    }

    override fun onClickChooseToRedeem(book: Book2) {
        buyBookPresenter.onClickChooseToRedeem(book)
    }

    override fun onClickChooseToRedeem(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToRedeem(bookList)
    }

    override fun onClickChooseToBuy(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToBuy(bookList)
    }

    override fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithCashFromSubscriptionDialog(book)
    }

    override fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithTheOnePointFromSubscriptionDialog(book)
    }

    override fun onClickEditMebStamp(
        viewModel: PayWithMebCoinViewModel,
        checkView: CheckBox
    ) {
        buyBookPresenter.onClickEditMebStamp(viewModel, checkView)
    }

    override fun onClickUseMebStamp(
        viewModel: PayWithMebCoinViewModel,
        checkView: CheckBox
    ) {
        buyBookPresenter.onClickUseMebStamp(viewModel, checkView)
    }

    override fun onClickPayButton(viewModel: PayWithMebCoinViewModel) {
        buyBookPresenter.onClickPayButton(viewModel)
    }

    override fun onClickConfirmRedeem(book: Book2) {
        buyBookPresenter.onClickConfirmRedeem(book)
    }

    override fun onClickContinueShopping(

    ) = buyBookPresenter.onClickContinueShopping()

    override fun onClickOpen(
        book: Book2,
        b: Boolean,
        item: BookSource,
        downloadOptions: FileFormat?
    ) {
        buyBookPresenter.onClickOpen(book, b, item, downloadOptions)
    }

    /**
     * This overload takes a download option and forwards, unlike the two-argument version above,
     * which this class handles itself.
     */
    override fun onClickBuyBook(
        book: Book2,
        adapterItem: BookSource,
        downloadOptions: FileFormat?
    ) {
        buyBookPresenter.onClickBuyBook(book, adapterItem, downloadOptions)
    }

    /**
     * Returns whatever package buyBookPresenter holds. A null result means none is selected.
     */
    override fun getSelectedPackage(): SubscriptionPackage? = buyBookPresenter.getSelectedPackage()

    override fun onClickLogin() = buyBookPresenter.onClickLogin()

    override fun setOpenFileType(book: Book2, type: Int) = buyBookPresenter.setOpenFileType(book, type)

    /**
     * The renewal goes entirely through buyBookPresenter, so no cart reload happens here.
     */
    override fun onConfirmRenewSubscription(book: Book2, subscription: BookSubscription, subscriptionBookId: Int) =
        buyBookPresenter.onConfirmRenewSubscription(book, subscription, subscriptionBookId)


    override fun onClickBuyOrSubScribeBundle() {
        buyBookPresenter.onClickBuyOrSubScribeBundle()
    }

    override fun setBookQuantity(
        aBook: Book2,
        quantity: Int
    ) {
        buyBookPresenter.setBookQuantity(aBook, quantity)
    }

    override fun onClickAcknowledgeFailureDialog() {
        buyBookPresenter.onClickAcknowledgeFailureDialog()
    }

    override fun onClickBackToShelfAfterRedeemSuccess() {
        buyBookPresenter.onClickBackToShelfAfterRedeemSuccess()
    }

    override fun onClickContinueShoppingAfterRedeemSuccess() {
        buyBookPresenter.onClickContinueShoppingAfterRedeemSuccess()
    }

    /**
     * The flag and package id are passed through unchanged. packageId may be null.
     */
    override fun onClickPayWithMebCoin(
        bookList: List<Book2>,
        isFromBuffetDialog: Boolean,
        packageId: String?
    ) {
        buyBookPresenter.onClickPayWithMebCoin(bookList, isFromBuffetDialog, packageId)
    }

    override fun onClickChooseToBuy(book: Book2) {
        buyBookPresenter.onClickChooseToBuy(book)
    }

    override fun showBuySubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        monthNumber: Int
    ) {
        // Only forwards; the dialog itself is shown by buyBookPresenter.
        buyBookPresenter.showBuySubscriptionDialog(book, subscription, monthNumber)
    }

}
