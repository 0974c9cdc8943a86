package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated

/** What the cart page looks up about its books: their promotions now, and the books related to them. */
class CartLookups {
    /** The promotions of the books, from the store's current prices and order quotas. */
    suspend fun fetchPromotionIds(bookIds: List<Int>): Result<MultipleRequestCartCheck.CartCheckError, UserCheckPromotionAPIData.Data> {
        // The second list is empty, so only the book ids go to the cart check.
        val result = MultipleRequestCartCheck().fetchCartCheck(bookIds, emptyList())
        // A failed check that carries no error is reported as Other.
        val data = result.success ?: return (result.failure ?: MultipleRequestCartCheck.CartCheckError.Other).asFailure()
        // One promotion row per entry of the map; a book the check left out has no row.
        return UserCheckPromotionAPIData.Data(data.searchIgnoreStoreMap.values.map {
            UserCheckPromotionAPIData.PromotionListByBookId(it.book_id, it.quota_used_order_success, it.quota_max_order_success,
                it.original_price_baht, it.book_baht_price, it.promotionPriceBahtAfterQuota)
        }).asSuccess()
    }

    /** The store's books related to the first of the books. */
    suspend fun fetchRelated(bookIds: List<Int>): Result<UserGetBooksRelated.Failure, List<Book>> {
        // An empty id list gives an empty success without asking the store.
        val bookId = bookIds.firstOrNull() ?: return emptyList<Book>().asSuccess()
        val result = StoreAPI.userGetBooksRelated(UserGetBooksRelated.Request(bookId, 1, 10))
        val data = result.success ?: return result.failure!!.asFailure()
        return data.book_list.orEmpty().map { found ->
            Book(found.book_id ?: 0).also {
                it.bookName = found.book_name
                it.author = found.book_author
                it.priceBaht = found.book_baht_price ?: 0.0
            }
        }.asSuccess()
    }
}

/** The books the user already has: on the shelf. */
class OwnedBooks {
    /**
     * Owned means the shelf's repository returns the book; isFavorite asks the same question.
     */
    fun contains(bookId: Int) = ServiceLocator.bookRepository().getBook(bookId) != null

    fun isFavorite(bookId: Int) = contains(bookId)
}
