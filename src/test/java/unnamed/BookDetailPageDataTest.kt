/*
 * Fetches a book's detail through the store manager's callback API, whose answers arrive by way of
 * the main looper, and checks both the parsed fields and the failure string.
 */
package unnamed

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** A book's detail as its page asks for it (AppContainer.getStoreManager().getBookDetail), against the stand-in Store api. */
@RunWith(RobolectricTestRunner::class)
class BookDetailPageDataTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
    }

    @After
    fun tearDown() {
        System.clearProperty("meb.stub.unavailable")
    }

    /**
     * Both callbacks write the same variable, so the type of the answer tells success (a
     * BookDetail) from failure (a String). The loop idles the main looper and sleeps 20 ms up to
     * 500 times, so it gives up after about 10 seconds with an error naming the book.
     */
    private fun fetch(bookId: Int): Any {
        var answer: Any? = null
        AppContainer.getStoreManager().getBookDetail(bookId, { answer = it }, { answer = it })
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answer != null) return answer!!
            Thread.sleep(20)
        }
        error("no answer for book $bookId")
    }

    @Test
    fun aBookGivesItsTitleAuthorPriceAndCategory() {
        val book = fetch(501) as BookDetail
        assertEquals("The Cat Who Sailed", book.bookName)
        assertEquals("Mira Tan", book.authorName)
        assertEquals(99.0, book.priceBaht, 0.0)
        assertEquals("Harbour Press", book.publisherName)
        assertEquals(1, book.categoryId)
    }

    @Test
    fun anUnknownBookGetsTheStoresMessageAndAnUnreachableStoreTheConnectionFailure() {
        // An unknown book's failure is one string that includes the store's message.
        assertEquals("STOREInvalidInputBookID&no such book", fetch(999999))
        System.setProperty("meb.stub.unavailable", "true")
        assertTrue(fetch(501) is String)
    }
}
