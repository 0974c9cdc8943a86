/*
 * Runs the store's buy and redeem flows for a nullable view. Opening a book goes to the reader
 * when it is already on the shelf and to the cart otherwise. Coin checkout runs a pre-check, then
 * the pay dialog, then the coin order. A partner-card redeem checks the points, asks for
 * confirmation, then either goes to an order page chosen by checkoutTicket or redeems directly.
 * Network calls use launch on IoScope, and view updates are posted through UiScope.launchSafely.
 * The stampRedeemInProgress and checkoutInProgress flags block repeated taps until a flow ends.
 */
package com.belroto.meb.store.buybook

import android.widget.CheckBox
import android.widget.EditText
import com.belroto.meb.R
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.dialog.stamp.UsedStampDetail
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail
import com.belroto.one.TheOneVerifyDialogResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AddBookToCart
import unnamed.Book
import unnamed.BookSource
import unnamed.BookSubscription
import unnamed.CartUpdatedEvent
import unnamed.Constants
import unnamed.EventBus
import unnamed.FileFormat
import unnamed.IBuyBookView
import unnamed.IoScope
import unnamed.PriceButton
import unnamed.ResultSupplier
import unnamed.StringResources
import unnamed.SubscriptionPackage
import unnamed.RedeemWithTheOneResult
import unnamed.ServiceLocator
import unnamed.UiScope
import unnamed.launchSafely
import unnamed.parseSimilarBooks
import unnamed.toBookList

/**
 * CoroutineScope is delegated to IoScope, so every bare launch below runs there. Every view call
 * goes through view?, so it does nothing once the view is null.
 */
class BuyBookPresenter(var view: IBuyBookView?) : IBuyBookPresenter, CoroutineScope by IoScope {
    /** A list page's presenter hands its page: the buy view that page is, if it is one. */
    constructor(page: Any?) : this(page as? IBuyBookView)

    override val screenName: String = "store"

    /** The order page a stamp checkout goes on to; consumed by checkoutWithUsedStampsForward. */
    var checkoutTicket: CheckoutTicket? = null
    /**
     * Set when a partner-card redeem or stamp checkout starts. It is cleared when the order page
     * opens or when redeemWithTheOnePoint finishes, on success and on every failure. While it is
     * set, onClickConfirmRedeem and the point branch of onClickPayButton ignore taps.
     */
    var stampRedeemInProgress = false
    /** A coin order is on its way; the pay button waits for it. */
    var checkoutInProgress = false
    /**
     * Passed on to showDialogToCheckout; setButtonsEnabled changes it.
     */
    private var buttonsEnabled = true
    private var selectedPackage: SubscriptionPackage? = null
    /** The books of the redeem that waits for its confirmation. */
    private var redeemBooks = emptyList<Book>()

    override fun onClickOpen(inBook: Book, useNetwork: Boolean, source: BookSource, inFormat: FileFormat?) {
        // A book on the user's shelf opens in the reader; one not bought yet goes the buy way.
        val shelfBook = ServiceLocator.bookRepository().getBook(inBook.bookId)
            ?: return onClickBuyBook(inBook, source, inFormat)
        // Uses the requested format if one is given; otherwise it uses the format the shelf copy
        // stores in usingFileType.
        view?.openBookReader(shelfBook.bookId, inFormat ?: FileFormat.fromValue(shelfBook.usingFileType.orEmpty()), true)
    }

    override fun onClickBuyBook(inBook: Book, source: BookSource) = onClickBuyBook(inBook, source, null)

    /** Puts the book into the user's cart and shows the dialog that goes on to the checkout. */
    override fun onClickBuyBook(inBook: Book, source: BookSource, inFormat: FileFormat?) {
        // Returning view?.show…() ?: Unit lets one line show the prompt and stop, even when the
        // view is null.
        if (!ServiceLocator.userApi().isLoggedIn()) return view?.showLoginRequired() ?: Unit
        // An owned book is never submitted to the cart; the user gets the already-has-book message
        // instead.
        if (ServiceLocator.bookRepository().getBook(inBook.bookId) != null) return view?.showAlreadyHasBook() ?: Unit
        // The loading dialog stays up until the UiScope block below clears it, on success and on
        // failure alike.
        setLoading(true)
        launch {
            // submitBooks runs on IoScope. Its result is only read inside UiScope, so view calls
            // stay on the UI side.
            val result = ServiceLocator.getCartApi().submitBooks(listOf(inBook))
            UiScope.launchSafely {
                setLoading(false)
                result.onSuccess {
                    // Posts the event before the dialog so other screens showing the cart can
                    // refresh.
                    EventBus.post(CartUpdatedEvent())
                    val price = StringResources.formatPrice(ServiceLocator.getCartApi().getBookPrice(inBook), 0)
                    view?.showDialogToCheckout(listOf(inBook), buttonsEnabled, true, price)
                }.onFail {
                    when (it) {
                        // Connection failures and Unavailable share the cannot-connect message;
                        // any other failure shows the generic error.
                        AddBookToCart.Failure.ConnectionFailed, AddBookToCart.Failure.Unavailable -> view?.showCannotConnectServer()
                        else -> view?.showUnknownError()
                    }
                }
            }
        }
    }

    /**
     * The callback runs after the stamp calculation whether it succeeds or fails, so the caller
     * always gets control back.
     */
    override fun payWithMebCoin(model: PayWithMebCoinViewModel, callback: ResultSupplier<Unit>) =
        calculateUseStamp(model) { callback() }

    override fun onClickConfirmAge() {
        view?.dismissAdultDialog()
    }

    /**
     * The third argument is true only when the book has a partner-card redeem price above 0, e.g.
     * 0 gives false.
     */
    override fun showBuySubscriptionDialog(book: Book, subscription: BookSubscription, price: Int) =
        view?.showSubscribeDialog(book, false, book.theOneRedeemPrice > 0, subscription) ?: Unit

    override fun onClickBuySubscriptionByCashFromSubscriptionDialog(book: Book, subscription: BookSubscription, price: Int) {
        view?.dismissSubscriptionDialog()
        // Leaving the subscription dialog for cash payment means the ordinary buy path with a
        // default BookSource.
        onClickBuyBook(book, BookSource())
    }

    override fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book: Book, subscription: BookSubscription, price: Int) {
        view?.dismissSubscriptionDialog()
        // Uses the price from the subscription dialog. The book-level variant below uses the
        // book's own theOneRedeemPrice instead.
        view?.showConfirmBuyWithTheOne(book, price)
    }

    override fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book) {
        view?.dismissSubscriptionDialog()
        onClickBuyBook(book, BookSource())
    }

    override fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book) {
        view?.dismissSubscriptionDialog()
        view?.showConfirmBuyWithTheOne(book, book.theOneRedeemPrice.toInt())
    }

    override fun logout(force: Boolean) {
        ServiceLocator.logout()
        view?.notifyLogout(force)
    }

    override fun onClickLogin() = view?.openLoginScreen() ?: Unit

    override fun setButtonsEnabled(enabled: Boolean) {
        buttonsEnabled = enabled
    }

    override fun setLoading(loading: Boolean) {
        if (loading) view?.showLoadingDialog() else view?.dismissLoadingDialog()
    }

    override fun setBookQuantity(book: Book, quantity: Int) {
        val cart = ServiceLocator.getCartApi()
        // Keeps the book's cart price and changes only its quantity.
        cart.updateBookInCart(book.bookId, cart.getBookPrice(book), quantity = quantity)
    }

    override fun setOpenFileType(book: Book, type: Int) {
        // Changes the Book object that was passed in, so every holder of that same instance sees
        // the new type.
        book.useAlter = type
    }

    override fun onConfirmRenewSubscription(book: Book, subscription: BookSubscription, subscriptionBookId: Int) =
        showBuySubscriptionDialog(book, subscription, book.buyingPrice.toInt())

    override fun getSelectedPackage(): SubscriptionPackage? = selectedPackage

    override fun onClickBuyOrSubScribeBundle() {
        view?.dismissBuffetDialog()
    }

    // The dialog shown after a book went into the cart: on to the web checkout (request 800), shopping, or the cart page.
    override fun onClickGotoCheckoutPage() {
        view?.dismissSelectBookDialog()
        // Goes to the web checkout constant with a null second argument.
        view?.openUrl(Constants.WEB_CHECK_OUT_URL, null)
    }

    override fun onClickContinueShopping() = view?.dismissSelectBookDialog() ?: Unit

    override fun onClickShowCart() {
        view?.dismissSelectBookDialog()
        view?.openCart()
    }

    /** The store's pre-check of the order first: with stamps to use, the pay dialog offers them (PreCheckoutFetchCoroutine). */
    override fun onClickPayWithMebCoin(booksToBuy: List<Book>, isFromEbook: Boolean, modelJson: String?) =
        retryFastCheckout(booksToBuy, null, true, false, booksToBuy.joinToString { it.bookName.orEmpty() })

    /**
     * Fast checkout sends the fast status and 0 as the partner-card type.
     */
    fun retryFastCheckout(books: List<Book>, bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean, bookName: String?) =
        preCheckout(books, bookIds, allowStamps, allowTheOne, UserRequestPreCheckOutDetail.PreCheckoutState.FAST_CHECKOUT.status, 0, bookName)

    /**
     * The reverse of retryFastCheckout: type 0 for fast, the partner-card status, and the summed
     * redeem prices as pointCost. For example, prices 30 and 45 give 75.
     */
    fun retryT1cCheckout(books: List<Book>, bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean, bookName: String?) =
        preCheckout(books, bookIds, allowStamps, allowTheOne, 0, UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status, bookName,
            books.sumOf { it.theOneRedeemPrice }.toInt())

    private fun preCheckout(books: List<Book>, bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean, fastType: Int, t1cType: Int,
                            bookName: String?, pointCost: Int? = null) {
        setLoading(true)
        // The loading dialog is shown before the coroutine starts. PreCheckoutFetchCoroutine is
        // built and invoked on IoScope, and whichever forward method it reaches closes the loading
        // dialog again.
        launch { PreCheckoutFetchCoroutine(this@BuyBookPresenter, books, bookIds, allowStamps, allowTheOne, null, fastType, t1cType, 0, bookName, pointCost)() }
    }

    /** The order has no stamps to use: the pay dialog at the books' prices. */
    fun payWithMebCoinForward(books: List<Book>, bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean,
                              stamps: List<BuyBookStampParameters>?, stampCount: Int, bookName: String, modelJson: String?) {
        setLoading(false)
        // Totals the cart price of each book. For example, 100 and 59 give 159.
        val price = books.sumOf { ServiceLocator.getCartApi().getBookPrice(it) }
        // All stamp limits are 0 and the percent is "0", so the dialog gets no stamp allowance to
        // spend.
        view?.showPayWithMebCoin(PayWithMebCoinViewModel(
            orderPrice = price, userTotalStamp = stampCount, orderName = bookName,
            receiveStamp = 0, bookList = books,
            stampMaxAmountAll = 0, stampMaxPercentUse = "0", stampMebMaxAmountUse = 0, stampAmountUsePublisherList = null,
        ))
    }

    /** The shelf has books of similar names: shown, and the order goes on to its payment once the user confirms. */
    fun showOrderFailDialogForward(similarBookList: List<OrderFailSimilarBook>, books: List<Book>, bookIds: String?, allowStamps: Boolean,
                                   bookName: String, isFastCheckOut: Boolean, isT1CCheckOut: Boolean) =
        view?.showSimilarBooks(parseSimilarBooks(similarBookList.toBookList())) {
            // Fast checkout continues to the pay dialog with no stamps and without partner-card
            // points. A partner-card checkout goes to the redeem. With neither flag set,
            // confirming does nothing.
            if (isFastCheckOut) payWithMebCoinForward(books, bookIds, allowStamps, false, null, 0, bookName, null)
            else if (isT1CCheckOut) onClickChooseToRedeem(books)
        } ?: Unit

    /** Some books' promotions ended: the pre-check again once the user confirms. */
    fun showPromotionEndedDialogForward(
        promotionEndedBookList: List<Int>, books: List<Book>, bookIds: String?, allowStamps: Boolean, allowTheOne: Boolean,
        stamps: List<BuyBookStampParameters>?, bookName: String, isFastCheckOut: Boolean, isT1CCheckOut: Boolean,
    ) = view?.showConfirmDialog {
        // The confirmed order is pre-checked again by the same route that found the ended
        // promotion.
        if (isFastCheckOut) retryFastCheckout(books, bookIds, allowStamps, allowTheOne, bookName)
        else if (isT1CCheckOut) retryT1cCheckout(books, bookIds, allowStamps, allowTheOne, bookName)
    } ?: Unit

    // The flexible-price dialog: the buttons put a multiple of the book's price into the field.
    override fun onClickButtonPrice(button: PriceButton, editText: EditText) = editText.setText(button.text)

    /**
     * Copies the button's own label into the field, like onClickButtonPrice.
     */
    override fun onClickButtonPriceX3(button: PriceButton, editText: EditText) = editText.setText(button.text)

    override fun onClickButtonPriceX5(button: PriceButton, editText: EditText) = editText.setText(button.text)

    override fun onClickButtonPriceCustom(button: PriceButton, editText: EditText) {
        // Clears the field and focuses it so the user types an amount.
        editText.setText("")
        editText.requestFocus()
    }

    override fun onClickConfirmFlexiblePrice(book: Book) {
        view?.dismissFlexiblePriceDialog()
        onClickBuyBook(book, BookSource())
    }

    // The dialog that asks whether to buy with money or redeem with partner-card points.
    override fun onClickChooseToBuy(book: Book) = onClickChooseToBuy(listOf(book))

    override fun onClickChooseToBuy(books: List<Book>) {
        view?.dismissBuyOrRedeemDialog()
        // Each book goes through onClickBuyBook separately, so each one gets its own cart
        // submission, loading dialog and checkout dialog.
        books.forEach { onClickBuyBook(it, BookSource()) }
    }

    override fun onClickChooseToRedeem(book: Book) = onClickChooseToRedeem(listOf(book))

    /** The partner card's points first (redeemWithMebCoin, RedeemCoinJob), then the redeem's confirmation. */
    override fun onClickChooseToRedeem(books: List<Book>) {
        view?.dismissBuyOrRedeemDialog()
        view?.showLoadingDialog()
        redeemWithMebCoin(books)
    }

    /** The redeem again, after the partner-card sign-in it needed. */
    @JvmName("onClickChooseToRedeemAgain")
    fun onClickChooseToRedeem(usedBookIdList: List<*>) = onClickChooseToRedeem(usedBookIdList.filterIsInstance<Book>())

    /** The card's points (mebCoin) are known: the redeem's confirmation, or the not-enough message when they can't pay it. */
    fun redeemBookForward(usedBookIdList: List<*>, mebCoin: Int) {
        // Elements that are not Book are dropped. For example, a list of ids alone yields no books
        // and 0 points.
        val books = usedBookIdList.filterIsInstance<Book>()
        val points = books.sumOf { it.theOneRedeemPrice }.toInt()
        // Points equal to the total are enough. With books at 30 and 45, 70 points shows the
        // message and 75 points continues.
        if (mebCoin < points) return view?.showNotEnoughPoint(StringResources.getString(R.string.not_enough_t1c_point)) ?: Unit
        // Kept so that onClickConfirmRedeem redeems every book, even though the confirmation
        // dialog names only the first one.
        redeemBooks = books
        // An empty list shows no dialog.
        books.firstOrNull()?.let { view?.showConfirmBuyWithTheOne(it, points) }
    }

    override fun onClickConfirmRedeem(book: Book) {
        // A second confirmation while a redeem is running is ignored.
        if (stampRedeemInProgress) return
        stampRedeemInProgress = true
        view?.dismissBuyWithTheOneDialog()
        view?.showLoadingDialog()
        // The stored list is used only if it contains the confirmed book. A confirmation that
        // started elsewhere, e.g. from the subscription dialog, redeems just that one book.
        val books = redeemBooks.takeIf { book in it } ?: listOf(book)
        // Cleared at once so a later confirmation cannot pick up this redeem's books.
        redeemBooks = emptyList()
        // One Stamp per book with its redeem price. forceVerify is false, the point total is the
        // sum of the prices, and there are no stamp details or verify result yet.
        checkoutWithUsedStampsForward(books.map { Stamp(it, it.theOneRedeemPrice.toInt()) }, false, books.sumOf { it.theOneRedeemPrice }.toInt(), null, null)
    }

    override fun onClickBackToShelfAfterRedeemSuccess() {
        view?.dismissRedeemSuccessDialog()
        view?.openBookshelf()
    }

    override fun onClickContinueShoppingAfterRedeemSuccess() = view?.dismissRedeemSuccessDialog() ?: Unit

    override fun onClickAcknowledgeFailureDialog() = view?.dismissTransactionFailureDialog() ?: Unit

    // The dialogs that pay an order with stamps or partner-card points.
    override fun onClickEditMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) = view?.showMebStampDialog(viewModel) ?: Unit

    override fun onClickUseMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox) {
        // Copies the checkbox state into the model's observable, which onClickPayButton reads as
        // addMebStamp.
        viewModel.isCheckBox.set(checkView.isChecked)
    }

    override fun onClickPayButton(viewModel: PayWithMebCoinViewModel) {
        // Paid with coins, the order is createOrderWithMebCoin's (CreateOrderWithMebCoinJob); else with partner-card points.
        if (viewModel.isPayWithMebCoin) {
            // Ignores taps while a coin order is running; setCheckoutInProgressStatic is how the
            // flag gets set or cleared from outside.
            if (checkoutInProgress) return
            checkoutInProgress = true
            view?.dismissPayWithMebCoinDialog()
            view?.showLoadingDialog()
            // Sends the books' ids, the promo code, true for addMebCoin, the stamp checkbox state,
            // the chosen publishers' stamp ids and the stamp amount to withdraw.
            return createOrderWithMebCoin(viewModel.bookList.map { it.bookId }, viewModel.promoCode, true, viewModel.isCheckBox.get(),
                viewModel.stampAmountUsePublisherList?.map { it.id }, viewModel.stampAmountWithdraw.get())
        }
        if (stampRedeemInProgress) return
        stampRedeemInProgress = true
        view?.dismissPayWithTheOnePointDialog()
        view?.showLoadingDialog()
        // Takes the partner-card price when the model is a PayWithTheOnePointViewModel with that
        // value set; otherwise it takes the order's price.
        val points = (viewModel as? PayWithTheOnePointViewModel)?.currentOrderPriceT1c?.toInt() ?: viewModel.currentOrderPrice.toInt()
        // Unlike onClickConfirmRedeem, this passes the stamp details the user chose.
        checkoutWithUsedStampsForward(viewModel.bookList.map { Stamp(it, it.theOneRedeemPrice.toInt()) }, false, points,
            viewModel.stampAmountUsePublisherList, null)
    }

    override fun onClickMebStampInfo(maxPercentUse: String) = view?.showStampMaxPercent(maxPercentUse) ?: Unit

    private fun calculateUseStamp(
        payWithMebCoinViewModel: PayWithMebCoinViewModel,
        onDone: () -> Unit
    ) {
        launch {
            // A null publisher list is sent as an empty list.
            val stampAmountUsePublisherList: List<UsedStampDetail> = payWithMebCoinViewModel.stampAmountUsePublisherList.orEmpty()
            val stampMebMaxAmountUse = payWithMebCoinViewModel.stampMebMaxAmountUse
            val stampMaxAmountAll = payWithMebCoinViewModel.stampMaxAmountAll
            val stampAmountWithdraw = payWithMebCoinViewModel.stampAmountWithdraw.get()
            // The calculation runs on IoScope from values read out of the model at launch time.
            ServiceLocator.repository()
                .getUseStampCalculation(stampAmountWithdraw, stampMaxAmountAll, stampMebMaxAmountUse, stampAmountUsePublisherList)
                .onSuccess {
                    // Only success changes the model, and it does so before onDone runs. On
                    // failure the model keeps its earlier stamp detail.
                    payWithMebCoinViewModel.updateUseStampDetail(list = it.stampDetailList, mebAmount = it.totalUseStampAmount)
                    UiScope.launchSafely {
                        onDone()
                    }
                }
                .onFail {
                    UiScope.launchSafely {
                        onDone()
                    }
                }
        }
    }

    private fun redeemWithTheOnePoint(
        pointEnough: List<Stamp>,
        forceVerify: Boolean,
        usingPoint: Int = 0,
        usedStampDetailList: List<UsedStampDetail>?,
        verifyResult: TheOneVerifyDialogResult?
    ) {
        launch {
            ServiceLocator.repository()
                .redeemWithTheOne(pointEnough, forceVerify, usingPoint, usedStampDetailList, verifyResult)
                .onSuccess {
                    UiScope.launchSafely {
                        // On success the order screen opens, the loading indicator is hidden and
                        // the redeem flag is released.
                        view?.hideLoadingAndNavigateToOrder()
                        view?.hideLoading()
                        stampRedeemInProgress = false
                    }
                }
                .onFail { error ->
                    UiScope.launchSafely {
                        // Loading is hidden first so every failure dialog below shows without it.
                        view?.hideLoading()

                        when (error) {
                            RedeemWithTheOneResult.Fail.ConnectionTimeout -> {
                                view?.showRequestTimeoutError()
                            }

                            RedeemWithTheOneResult.Fail.InvalidToken -> {
                                view?.showLoginError()
                            }

                            RedeemWithTheOneResult.Fail.NoData -> {
                                // show user "stamp redeem fail" & retry option
                                view?.showRequestWithRetry {
                                    checkoutWithUsedStampsForward(
                                        pointEnough,
                                        forceVerify,
                                        usingPoint,
                                        usedStampDetailList,
                                        verifyResult
                                    )
                                }
                            }

                            is RedeemWithTheOneResult.Fail.SimilarBooks -> {
                                val books = parseSimilarBooks(error.similarBooks.toBookList())
                                view?.showSimilarBooks(books) {
                                    // Retried directly with forceVerify true; usingPoint falls
                                    // back to its default of 0.
                                    redeemWithTheOnePoint(
                                        pointEnough,
                                        true,
                                        usedStampDetailList = usedStampDetailList,
                                        verifyResult = verifyResult
                                    )
                                }
                            }

                            is RedeemWithTheOneResult.Fail.Message -> {
                                view?.showMessage(error.errorMsg)
                            }

                            is RedeemWithTheOneResult.Fail.VerifyRequired -> {
                                // The prompt's result becomes the new verifyResult for the
                                // repeated checkout.
                                view?.showVerifyPrompt(error) { result ->
                                    checkoutWithUsedStampsForward(
                                        pointEnough,
                                        forceVerify,
                                        usingPoint,
                                        usedStampDetailList,
                                        result)
                                }
                            }
                        }
                        // Runs after every failure branch, so the guards accept a new tap. The
                        // retry callbacks above do not set the flag again.
                        stampRedeemInProgress = false
                    }
                }
        }
    }

    private fun checkoutWithUsedStampsForward(
        pointEnough: List<Stamp>,
        forceVerify: Boolean,
        usingPoint: Int,
        usedStampDetailList: List<UsedStampDetail>?,
        verifyResult: TheOneVerifyDialogResult?
    ) {
        // Shadows the property. If the view is not a StampStoreView, navigation is skipped but
        // loading and the flag are still cleared.
        val view = view as? StampStoreView
        // Every branch yields null, so a ticket applies to exactly one checkout.
        checkoutTicket = when (checkoutTicket) {
            CheckoutTicket.RentStamp -> {
                // The rent page gets instantLease true, quantity 1, no price and only the stamp
                // details; pointEnough, usingPoint and verifyResult are not passed.
                view?.navigateToOrderRent(
                    instantLease = true,
                    priceAndPoint = null,
                    usedStampDetailList = usedStampDetailList,
                    quantity = 1
                )
                setLoading(false)
                stampRedeemInProgress = false
                null
            }
            // Same as the rent branch, but goes to the PriceFairy order page.
            CheckoutTicket.PriceFairy -> {
                view?.navigateToOrderPriceFairy(
                    instantLease = true,
                    priceAndPoint = null,
                    usedStampDetailList = usedStampDetailList,
                    quantity = 1
                )
                setLoading(false)
                stampRedeemInProgress = false
                null
            }
            else -> {
                // With no ticket the points are redeemed at once. stampRedeemInProgress stays set
                // until that call finishes.
                redeemWithTheOnePoint(pointEnough, forceVerify, usingPoint, usedStampDetailList, verifyResult)
                null
            }
        }
    }


    /** The coin order again, as the user confirmed it. */
    fun payWithMebCoinForward(usedBookIdList: List<*>, promoCode: String?, addMebCoin: Boolean, addMebStamp: Boolean) =
        createOrderWithMebCoin(usedBookIdList, promoCode, addMebCoin, addMebStamp)

    /** The shelf has books of similar names: shown, and the order made again once the user confirms. */
    fun showSimilarBookDialogForward(
        similarBookList: List<OrderFailSimilarBook>, usedBookIdList: List<*>, promoCode: String?, isAddPackage: Boolean,
        selectedBookId: String?, isBuyFromMyStore: Boolean,
    ) = view?.showSimilarBooks(parseSimilarBooks(similarBookList.toBookList())) {
        // The order is repeated without stamps, but with the same books, promo code, package flag
        // and selected book.
        createOrderWithMebCoin(usedBookIdList, promoCode, isAddPackage, false, selectedBookId = selectedBookId)
    } ?: Unit

    /** Some books' promotions ended: the order is made again at their prices once the user confirms. */
    fun showPromotionEndedDialogForward(
        promotionEndedBookList: List<Int>, usedBookIdList: List<*>, promoCode: String?, isAddPackage: Boolean, addMebStamp: Boolean,
        usedStampIdList: List<*>?, selectedBookId: String?, isBuyFromMyStore: Boolean,
    ) = view?.showConfirmDialog {
        // Unlike the similar-books path, this keeps the stamp flag and stamp ids.
        createOrderWithMebCoin(usedBookIdList, promoCode, isAddPackage, addMebStamp, usedStampIdList, selectedBookId = selectedBookId)
    } ?: Unit
}

/**
 * Sets the presenter's coin-order flag; clearing it lets onClickPayButton accept the next coin
 * payment.
 */
fun setCheckoutInProgressStatic(presenter: BuyBookPresenter, inProgress: Boolean) {
    presenter.checkoutInProgress = inProgress
}
