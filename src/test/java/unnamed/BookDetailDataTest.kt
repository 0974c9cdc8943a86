/*
 * Calls the store's link parsers, StoreAPI and AddItemsToWishList directly against StubServer,
 * checking each one's success value and how it reports an unknown id or an unreachable service.
 * setUp starts the server before each test. Tests that set the meb.stub.unavailable property rely
 * on tearDown to clear it, so later tests can reach the service again.
 */
package unnamed

import android.net.Uri
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The data the book detail pages open with: deep links, a series' books, related books, the wish list, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class BookDetailDataTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
    }

    @After
    fun tearDown() {
        System.clearProperty("meb.stub.unavailable")
    }

    @Test
    fun aDetailLinkGivesItsBookIdByPathOrParameter() {
        // The id is read from the path after BookDetails_ with trailing letters dropped (77abc
        // gives 77), or from the book_id query parameter.
        assertEquals(77, BookIdParser.parseBookId(Uri.parse("https://meb.example/th/BookDetails_77abc")))
        assertEquals(12, BookIdParser.parseBookId(Uri.parse("https://meb.example/book.php?book_id=12")))
        // DetailsPathParser yields null for this query-form link, whose book_id of 99999999999 is
        // too large for an Int.
        assertNull(DetailsPathParser.parseFromPath(Uri.parse("https://meb.example/book.php?book_id=99999999999")))
        // When a link carries no id, BookIdParser gives 0 rather than null.
        assertEquals(0, BookIdParser.parseBookId(Uri.parse("https://meb.example/store")))
    }

    @Test
    fun aSeriesGivesItsNameAndBooksAndAnUnknownOneTheServersMessage() = runBlocking {
        val series = StoreAPI.userSearchSeriesBySeriesId(901).success!!
        assertEquals("Sea Cats", series.series_name)
        assertEquals(listOf("The Cat Who Sailed", "Night Garden"), series.book_list!!.map { it.book_name })
        // An unknown series id comes back as the server's message failure, not as an exception.
        val unknown = StoreAPI.userSearchSeriesBySeriesId(1).failure
        assertTrue(unknown is UserSearchSeriesBySeriesId.Failure.FailWithMessage)
        // With the property set, requests to StubServer fail, and this API reports that as
        // ConnectionTimeOut.
        System.setProperty("meb.stub.unavailable", "true")
        assertTrue(StoreAPI.userSearchSeriesBySeriesId(901).failure is UserSearchSeriesBySeriesId.Failure.ConnectionTimeOut)
    }

    @Test
    fun aBooksRelatedBooksAreTheOthersByItsAuthorOrCategoryAndAnUnknownBookIsRefused() = runBlocking {
        val related = StoreAPI.userGetBooksRelated(UserGetBooksRelated.Request(501, 1, 20)).success!!
        assertEquals(listOf("Night Garden", "Sea Stories Read Aloud"), related.book_list!!.map { it.book_name })
        // The server does not know book 1, and the call returns Failure.Unknown carrying code 1.
        assertEquals(1, (StoreAPI.userGetBooksRelated(UserGetBooksRelated.Request(1, 1, 20)).failure as UserGetBooksRelated.Failure.Unknown).code)
        System.setProperty("meb.stub.unavailable", "true")
        // The related-books API reports an unreachable service as InternetError, unlike the series
        // call, which reports ConnectionTimeOut.
        assertTrue(StoreAPI.userGetBooksRelated(UserGetBooksRelated.Request(501, 1, 20)).failure is UserGetBooksRelated.Failure.InternetError)
    }

    @Test
    fun booksAddedToTheWishListAreTakenAndAnUnreachableServiceIsAFailure() = runBlocking {
        val books = listOf(UserAddItemListToWishList.Request.Item(501))
        // The wish-list call takes the id string first and the items second, and it reports
        // success as true.
        assertEquals(true, AddItemsToWishList().execute("1001", books).success)
        System.setProperty("meb.stub.unavailable", "true")
        // Once the service is unreachable, the same call fails as ConnectionTimeOut.
        assertTrue(AddItemsToWishList().execute("1001", books).failure is UserAddItemListToWishList.Fail.ConnectionTimeOut)
    }
}
