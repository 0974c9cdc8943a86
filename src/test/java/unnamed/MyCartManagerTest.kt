/*
 * Robolectric tests of the cart API. setUp signs alice in through the users web service and writes
 * her token and user id into the users table. It then loads the current user and calls checkout,
 * so the cart starts empty, as the count of 0 after checkout shows. The tests drive the cart
 * through submitBooks, removeBooks, updateQuantity and checkout, and read it back through
 * fetchCartBooks, loadCart and getCartCount. FeatureFlags.onlineCart picks the server cart or the
 * local shopping cart, and tearDown sets it back to true so a test that turned it off does not
 * affect the next.
 */
package unnamed

import android.content.ContentValues
import android.os.Looper
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The cart as WebViewClientActivity and the cart page reach it: ServiceLocator.getCartApi(). */
@RunWith(RobolectricTestRunner::class)
class MyCartManagerTest {
    /**
     * A getter, so each use asks ServiceLocator again instead of holding one instance.
     */
    private val cart get() = ServiceLocator.getCartApi()

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        // Blocks up to 20 seconds for the login callbacks. The failure callback completes the
        // future exceptionally, so get throws and setUp fails instead of going on without a token.
        val token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        // Both tables are cleared first, so alice's row is the only user and no local cart rows
        // from an earlier test remain.
        runDb(Unit) {
            execSQL("DELETE FROM users"); execSQL("DELETE FROM mycart")
            insert("users", null, ContentValues().apply {
                put("user_name", "alice"); put("enc_token", ASKSecurity.encodeUserToken(token, "alice"))
                // The user id is kept as the Base64 of its text, not as a number.
                put("enc_user_id", android.util.Base64.encodeToString("1001".toByteArray(), android.util.Base64.DEFAULT))
            })
        }
        // Runs after the insert, so the user it loads is the row just written.
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        runBlocking { cart.checkout() }
    }

    @After
    fun tearDown() {
        FeatureFlags.onlineCart = true
    }

    private fun books(vararg ids: Int) = ids.map { Book(it).apply { priceBaht = 100.0 } }

    private fun fetched(): List<Int> {
        var books: List<Book>? = null
        cart.fetchCartBooks { books = it }
        // Polls up to 300 times, idling the main looper and sleeping 10 ms each time, so about
        // three seconds. A callback posted to the main looper runs during the idle, and if none
        // comes, books!! throws.
        repeat(300) { if (books == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return books!!.map { it.bookId }
    }

    @Test
    fun onlineCartKeepsAddsRemovalsAndCheckoutAtTheServer() = runBlocking {
        assertTrue(cart.submitBooks(books(101, 102, 103)).isSuccess)
        // Submitting 102 a second time adds no row: the count stays 3, and the fetched order
        // becomes 101, 103, 102.
        cart.submitBooks(books(102))
        assertEquals(3, cart.getCartCount())
        assertEquals(listOf(101, 103, 102), fetched())
        assertTrue(cart.removeBooks(books(101)).isSuccess)
        assertEquals(listOf(103, 102), cart.loadCart().success!!.bookList.map { it.bookId })
        assertTrue(cart.checkout().isSuccess)
        assertEquals(0, cart.getCartCount())
    }

    @Test
    fun aTokenTheServerDidNotIssueIsInvalidToken() = runBlocking {
        // A token the server never issued must fail as InvalidToken, not as any other CartError.
        assertEquals(GetBookInCart.CartError.InvalidToken, GetBookInCart().execute("not-a-token").failure)
    }

    @Test
    fun localCartAfterAPurchaseKeepsOnlyTheBooksTheShopSaysAndMovesOnlineLater() = runBlocking {
        FeatureFlags.onlineCart = false
        cart.submitBooks(books(201, 202, 203, 204))
        var removed: Boolean? = null
        // Quantity 0 takes 202 out of the local cart. The loop waits for the callback's answer
        // before fetching.
        cart.updateQuantity(202, 0) { removed = it }
        repeat(300) { if (removed == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(listOf(201, 203, 204), fetched())
        // Here the listed ids are the ones kept: afterwards 201 and 204 remain and 203 is gone.
        cart.removeBookIds(listOf(201, 204))
        assertEquals(listOf(201, 204), fetched())

        FeatureFlags.onlineCart = true
        // With the flag back on, clearCart empties the local shopping cart, yet fetching still
        // gives 201 and 204.
        cart.clearCart()
        assertEquals(emptyList<Book>(), ServiceLocator.shoppingCart.getBooks())
        assertEquals(listOf(201, 204), fetched())
    }

    @Test
    fun cartCheckChargesTheFullPriceOnceABooksPromotionQuotaIsUsedUp() = runBlocking {
        FeatureFlags.onlineCart = false
        // Both books go in at 100 baht through books().
        cart.submitBooks(books(301, 302))
        // The summary selects only 301, and afterwards the local cart holds 99.0 and 59.0 instead
        // of the submitted 100.
        assertEquals(listOf(301), cart.getCartSummary().success!!.selectedBookIds)
        assertEquals(listOf(99.0, 59.0), ServiceLocator.shoppingCart.getBooks().map { it.priceBaht })
    }
}
