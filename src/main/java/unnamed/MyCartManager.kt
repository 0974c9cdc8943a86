/*
 * Carries out cart operations by pairing the session's user or cart id with one-shot request
 * objects and the local cart held by ServiceLocator. Suspend methods hand back the requests'
 * Result values. The callback methods launch on CoroutineDispatchers and answer on the main
 * dispatcher. getCartSummary builds on loadCart, adds a batch price check and writes per-book
 * prices into the local cart.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.privilege.model.getFlexiblePriceData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements BookCartApi; shoppingCart caches the last known cart size so size-change events fire
 * only when it differs.
 */
internal class MyCartManager : BookCartApi {

    /**
     * Caches the fetched count without posting an event; on failure it returns 0 and leaves the
     * cache as it was.
     */
    override suspend fun getCartCount(): Int {
        return GetBookCountInCart().execute(AppContainer.session().userId).onSuccess {
            shoppingCart = it.count
        }.success?.count ?: 0
    }

    override suspend fun loadCart(): Result<GetBookInCart.CartError, GetBookInCart.CartBooks> {
        val session = AppContainer.session()
        val cartId = session.cartId
        val result = GetBookInCart().execute(cartId)
        return result.onSuccess {
            // Example: with a cached size of 3, a four-book cart sets the cache to 4 and posts one
            // event, and reloading the same cart posts nothing.
            if (it.bookList.size != shoppingCart) {
                shoppingCart = it.bookList.size
                EventBus.post(CartSizeChangedEvent(shoppingCart))
            }
        }
    }

    override fun fetchCartBooks(callback: OnSuccessCallback<List<Book2>>) {
        CoroutineDispatchers.launch {
            val result = loadCart()
            withContext(Dispatchers.Main) {
                // A failed load reaches the callback as an empty list, the same as an empty cart.
                callback.onSuccess(result.success?.bookList.orEmpty())
            }
        }
    }

    override fun updateQuantity(bookId: Int, quantity: Int, callback: OnSuccessCallback<Boolean>) {
        CoroutineDispatchers.launch {
            val result = RemoveBookFromCart().removeBookFromLocalCart(bookId, quantity)
            withContext(Dispatchers.Main) {
                callback.onSuccess(result.isSuccess)
            }
        }
    }

    override suspend fun getCartSummary(): Result<MultipleRequestCartCheck.CartCheckError, MultipleRequestCartCheck.CartCheckData> {
        val result = loadCart()

        // Load failures collapse to Other, and an empty cart stops before any batch check is sent.
        if (result.isFailure) {
            return MultipleRequestCartCheck.CartCheckError.Other.asFailure()
        }

        val books = result.success?.bookList.orEmpty()
        if (books.isEmpty()) {
            return MultipleRequestCartCheck.CartCheckError.Empty.asFailure()
        }

        val bookIds = books.map { it.bookId }
        // Books without flexible price data are skipped, so this list can be shorter than bookIds.
        val data = books.mapNotNull { book -> book.getFlexiblePriceData() }

        val cartResult = MultipleRequestCartCheck().fetchCartCheck(bookIds, data)
        cartResult.onSuccess {
            val selectedBooks = ArrayList<Int>()
            val conditionDiscountBooks = ArrayList<Int>()
            for (book in books) {
                val bookId = book.bookId
                val quota = it.searchIgnoreStoreMap[bookId]
                // Missing quota fields default to -1, and isQuotaReached needs quotaMax of at
                // least 1, so a book with no quota entry never counts as reached; max 2 with 2
                // used is reached.
                val quotaUsed = quota?.quota_used_order_success.orElse(-1)
                val quotaMax = quota?.quota_max_order_success.orElse(-1)
                val estPrice = quota?.book_baht_price.orElse(book.priceBaht)
                val price = quota?.original_price_baht.orElse(book.priceBaht)
                // Once the order quota is used up, the original price applies.
                val isQuotaReached = quotaMax >= 1 && quotaUsed >= quotaMax
                val isFlexiblePrice = quota?.promotionPriceBahtAfterQuota != null
                val actualPrice = isQuotaReached.then(price)
                // -1.0 marks a book with no condition discount.
                val bestPrice = it.conditionDiscountHashMap[bookId]?.conditionDiscountBahtPrice.orElse(-1.0)
                val returnPrice = actualPrice.orElse(estPrice)
                // Every book's prices go to the local cart before the tagging test, whether or not
                // the book is tagged.
                updateBookInCart(bookId, returnPrice, bestPrice, quota?.book_thumbnail_path, quota?.thumbnail_edition)
                // A book is tagged only when its quota is used up and its buying price is at most
                // returnPrice; flexible-price books go to the applied list, others to the selected
                // list.
                if (isQuotaReached && book.buyingPrice <= returnPrice) {
                    if (isFlexiblePrice) {
                        conditionDiscountBooks.add(bookId)
                    } else {
                        selectedBooks.add(bookId)
                    }
                }
            }

            // These writes change the check data in place, so the caller gets the tagged ids
            // inside the returned result.
            it.selectedBookIds = selectedBooks
            it.bookInCart = books
            it.appliedBookIds = conditionDiscountBooks
        }

        return cartResult
    }

    override fun updateBookInCart(
        bookId: Int,
        bookPriceBaht: Double,
        qualifiedLastPrice: Double,
        thumbnailPath: String?,
        thumbnailEdition: Int?,
    ) {
        ServiceLocator.shoppingCart.updateBookInCart(bookId, bookPriceBaht, qualifiedLastPrice, thumbnailPath, thumbnailEdition.orElse(1))
    }

    override suspend fun submitBooks(books: List<Book2>): Result<AddBookToCart.Failure, AddBookToCart.Done> {
        return AddBookToCart().addBooksToOnlineCart(AppContainer.session().userId, books)
    }

    override fun getBookPrice(book: Book2): Double {
        // Example: buying 120 over price 100 gives 120; buying 90, price 100, condition 80 gives
        // 80; with condition 0 it gives 100.
        return if (book.buyingPrice > book.priceBaht) {
            book.buyingPrice
        } else if (book.conditionPrice > 0) {
            book.conditionPrice
        } else {
            book.priceBaht
        }
    }

    override suspend fun addBookToCart(book: Book2): Result<RemoveBookFromCart.RemoveBookError, RemoveBookFromCart.Done> {
        return RemoveBookFromCart().removeBookFromOnlineCartSingle(AppContainer.session().userId, book)
    }

    override suspend fun updateBookPrice(book: Book2, price: Double): Result<AddBookToCart.Failure, AddBookToCart.Done> {
        return AddBookToCart().addBookWithPrice(AppContainer.session().userId, book, price)
    }

    override suspend fun clearCart() {
        // Without a session user nothing is synced and the call returns quietly.
        AppContainer.session().user()?.let {
            CartSync(AddBookToCart()).sync(it)
        }
    }

    override suspend fun checkout(): Result<ClearCart.ClearCartFailure, ClearCart.Success> {
        return ClearCart().execute(AppContainer.session().userId)
    }

    /** The stamps the books give, from the same batch check as the cart's summary. */
    suspend fun checkStampBenefit(books: List<Book2>): Result<MultipleRequestCartCheck.CartCheckError, CheckStampBenefit.Success> {
        val result = MultipleRequestCartCheck().fetchCartCheck(books.map { it.bookId }, books.mapNotNull { it.getFlexiblePriceData() })
        // A failed check passes its own error on, or Other when the failure carries none.
        val data = result.success ?: return (result.failure ?: MultipleRequestCartCheck.CartCheckError.Other).asFailure()
        return CheckStampBenefit.Success(data.stampAmount, data.maxPercentUse, data.stampByBook).asSuccess()
    }

    override fun removeBookIds(keepBookId: List<Int>) {
        val cart = ServiceLocator.shoppingCart
        if (keepBookId.isEmpty()) {
            cart.clear()
        } else {
            // Example: cart books 1, 2 and 3 with keep list [2] lose 1 and 3; filter builds a
            // separate list first, so removal never alters the list being walked.
            val skipBooks = cart.getBooks().filter { book -> !(keepBookId).contains(book.bookId) }
            skipBooks.forEach {
                cart.removeBook(it.bookId, it.subsPackageId)
            }
        }
    }

    override suspend fun removeBooks(books: List<Book2>): Result<RemoveBooksResponse.RemoveBooksFail, RemoveBooksResponse.RemoveBooksData> {
        val userId = AppContainer.session().userId
        // A missing user id fails as NotLoggedIn without any request being sent.
        if (userId == null) {
            return RemoveBooksResponse.RemoveBooksFail.NotLoggedIn.asFailure()
        }

        return RemoveBooksResponse().removeBooks(userId, books)
    }

    /**
     * Starts at 0, so the first loaded non-empty cart posts an event and an empty one does not.
     */
    private var shoppingCart = 0
}
