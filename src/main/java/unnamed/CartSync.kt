package unnamed

/** Moves the local cart into the user's online cart; the local rows go once the server holds them. */
class CartSync(private val addBookToCart: AddBookToCart, private val cart: ShoppingCart = ServiceLocator.shoppingCart) {
    suspend fun sync(user: UserProfile) {
        val books = cart.getBooks()
        // The local cart is cleared only once the server accepted the books; on failure they stay
        // for the next sync.
        if (FeatureFlags.onlineCart && books.isNotEmpty() && addBookToCart.addBooksToOnlineCart(user.getToken(), books).isSuccess) cart.clear()
    }
}
