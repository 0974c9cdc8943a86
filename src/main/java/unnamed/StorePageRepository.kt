package unnamed

import android.content.Context

/**
 * What the store pages keep between them: whether the cart panel is shown, and the store's
 * answers cached by request for the pages' lifetime (cleared when the store tab closes).
 */
object StorePageRepository {
    /**
     * Keys are request strings. Values are of any type, so the reader must ask for the type that
     * was stored.
     */
    private val cache = HashMap<String, Any>()

    private fun prefs() = AppLogger.appContext().getSharedPreferences("store_page", Context.MODE_PRIVATE)

    /** Reads the cart's count again and tells the store pages (BookCountInCartChangedEvent). */
    fun refresh(onSuccess: (Int) -> Unit, onFailure: (Throwable) -> Unit) {
        // The panel is marked shown before the count is read, so it stays marked even when the
        // read fails.
        setCartPanelShown(true)
        AppScope.launchTask {
            // Only failures of getCartCount reach onFailure. The event is posted before onSuccess
            // runs.
            runCatching { AppContainer.bookCart.getCartCount() }
                .onSuccess { EventBus.post(BookCountInCartChangedEvent(it)); onSuccess(it) }
                .onFailure(onFailure)
        }
    }

    fun setCartPanelShown(shown: Boolean) = prefs().edit().putBoolean("cart_panel_shown", shown).apply()

    /**
     * The cast is unchecked, so asking for the wrong T fails later at the caller's use, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> cached(key: String): T? = synchronized(cache) { cache[key] as T? }

    fun put(key: String, value: Any) = synchronized(cache) { cache[key] = value }

    fun clear() = synchronized(cache) { cache.clear() }
}

/** A store main page starts from a clean store: no answer cached by an earlier one. */
fun resetStoreState() = StorePageRepository.clear()
