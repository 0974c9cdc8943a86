/*
 * Drives StoreBookComingsoonPresenterDelegate's wish-list action for a coming-soon book. It checks
 * both the label reported to the delegate's view and what ServiceLocator's page repository holds
 * afterwards. The view only appends each reported label to results, and tap waits through
 * settleMain until one more label has arrived. wishList is a getter, so every read asks
 * ServiceLocator again.
 */
package unnamed

import com.belroto.meb.store.mainstore.adapteritem.presenter.StoreBookComingsoonPresenterDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wish button of a coming-soon book: it puts the book on the signed-in user's wish list and takes it off again. */
@RunWith(RobolectricTestRunner::class)
class WishListTest {
    private val wishList get() = ServiceLocator.getPageRepository()
    private val results = mutableListOf<String>()
    /**
     * JUnit creates a new test instance for each test method, so results and the delegate start
     * fresh every time.
     */
    private val button = StoreBookComingsoonPresenterDelegate().apply {
        initComingSoonDelegate(object : StoreBookComingsoonView {
            override fun onAddToWishListResult(label: String) {
                results += label
            }
        })
    }

    @get:Rule
    val alice = AliceSignedIn()

    private fun tap(item: StoreBookComingsoonItem) {
        val before = results.size
        button.onClickAddToWishList(item)
        // Waits for the count to grow rather than for a given label, so a failed call also ends
        // the wait.
        settleMain { results.size > before }
    }

    @Test
    fun aBookAddedShowsInTheWishListAndATapAgainRemovesIt() {
        val item = StoreBookComingsoonItem(Book(504).apply { bookName = "Tomato Patch" })
        tap(item)
        assertEquals("Added to your wish list", item.label.get())
        assertTrue(wishList.isWishListed(504))
        assertEquals(listOf(504), wishList.wishListBookIds())

        // A second tap on the same item is expected to take the book off the list again.
        tap(item)
        assertEquals("Removed from your wish list", item.label.get())
        assertFalse(wishList.isWishListed(504))
        assertEquals(emptyList<Int>(), wishList.wishListBookIds())
    }

    @Test
    fun aBookTheStoreCannotTakeStaysOffTheWishList() {
        System.setProperty("meb.stub.unavailable", "true")
        val item = StoreBookComingsoonItem(Book(502))
        tap(item)
        assertFalse(wishList.isWishListed(502))
        // With the store unreachable, whatever label was reported last must also be the item's
        // label, and it must not be the added message.
        assertEquals(results.last(), item.label.get())
        assertTrue(item.label.get() != "Added to your wish list")
    }
}
