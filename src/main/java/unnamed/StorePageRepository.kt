package unnamed

import android.content.Context
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList

/**
 * What the store pages keep between them: whether the cart panel is shown, and the store's
 * answers cached by request for the pages' lifetime (cleared when the store tab closes).
 */
object StorePageRepository {
    private val cache = HashMap<String, Any>()

    private fun prefs() = AppLogger.appContext().getSharedPreferences("store_page", Context.MODE_PRIVATE)

    /** Reads the cart's count again and tells the store pages (BookCountInCartChangedEvent). */
    fun refresh(onSuccess: (Int) -> Unit, onFailure: (Throwable) -> Unit) {
        setCartPanelShown(true)
        AppScope.launchTask {
            runCatching { AppContainer.bookCart.getCartCount() }
                .onSuccess { EventBus.post(BookCountInCartChangedEvent(it)); onSuccess(it) }
                .onFailure(onFailure)
        }
    }

    fun setCartPanelShown(shown: Boolean) = prefs().edit().putBoolean("cart_panel_shown", shown).apply()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> cached(key: String): T? = synchronized(cache) { cache[key] as T? }

    fun put(key: String, value: Any) = synchronized(cache) { cache[key] = value }

    fun clear() = synchronized(cache) { cache.clear() }

    /** The books the user put on the wish list from the store's coming-soon cells in this run. */
    private val wishListed = HashSet<Int>()

    fun isWishListed(bookId: Int) = synchronized(wishListed) { bookId in wishListed }

    /** Puts the book on the user's wish list (the store keeps it) or takes it off here; the label tells which it is on now. */
    suspend fun addToWishList(bookId: Int, isAdd: Boolean, bookName: String?, price: Double): WishListResult {
        if (isAdd) {
            val userId = AppContainer.userManager().getUserIdAsInt()?.toString()
            val added = AddItemsToWishList().execute(userId, listOf(UserAddItemListToWishList.Request.Item(bookId))).success == true
            if (!added) return WishListResult(StringResources.getString(R.string.store_add_to_wish_list))
            synchronized(wishListed) { wishListed.add(bookId) }
        } else synchronized(wishListed) { wishListed.remove(bookId) }
        AppLogger.printLog("wish list: $bookName ($price) ${if (isAdd) "added" else "removed"}")
        return WishListResult(StringResources.getString(if (isAdd) R.string.store_on_wish_list else R.string.store_add_to_wish_list))
    }
}

/** The coming-soon cell's label after a wish-list change. */
class WishListResult(val label: String)

/** A store main page starts from a clean store: no answer cached by an earlier one. */
fun resetStoreState() = StorePageRepository.clear()
