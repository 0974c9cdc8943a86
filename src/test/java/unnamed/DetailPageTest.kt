/*
 * Opens book detail pages in a MainActivity under Robolectric, with StubServer behind it and a
 * user signed in, and checks what each page shows and where its buttons lead. Each test opens a
 * page with open(), waits with settle() until the views it reads are bound, and then finds views
 * by id across the whole window, keeping only the shown ones. tearDown clears the unavailable
 * flag, checks out the cart and signs out, so each test starts with an empty cart and a reachable
 * service.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** A book's detail page, opened by its route over the store tab (meb://store/book_detail/<id>), against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
        signInAlice()
    }

    @After
    fun tearDown() {
        System.clearProperty("meb.stub.unavailable")
        // Checking out empties the cart, which the buy test relies on when it expects a count of
        // exactly 1.
        runBlocking { ServiceLocator.getCartApi().checkout() }
        signOutAlice()
    }

    /** Runs the main looper until the condition holds, for up to 30 seconds (the page asks the stand-in service twice). */
    private fun settle(until: () -> Boolean) {
        // Checks the condition before each of up to three settleMain rounds, so a condition that
        // already holds costs no waiting.
        repeat(3) { if (!until()) settleMain(until) }
    }

    /**
     * Each call builds a new activity from the book detail intent and runs it through setup; the
     * tests never destroy earlier ones.
     */
    private fun open(bookId: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        createBookDetailIntent(RuntimeEnvironment.getApplication(), BookDetailInitialData(bookId))).setup().get()

    private fun fragments(main: MainActivity): List<androidx.fragment.app.Fragment> {
        // Flattens each fragment together with its children, depth first, so fragments held by
        // child managers are found too.
        fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return main.supportFragmentManager.fragments.flatMap { all(it) }
    }

    /**
     * Views with this id that are hidden, or that sit under a hidden parent, are left out.
     */
    private fun shown(main: MainActivity, id: Int) = views(main.window.decorView).filter { it.id == id && it.isShown }

    /**
     * Each matching view must be a TextView, or the cast throws.
     */
    private fun texts(main: MainActivity, id: Int) = shown(main, id).map { (it as TextView).text.toString() }

    @Test
    fun aBooksPageShowsItsCoverTitleAuthorPriceBuyButtonAndComments() {
        val main = open(501)
        settle { texts(main, R.id.bookTitle).isNotEmpty() }
        assertNotNull(fragments(main).firstOrNull { it is BookDetailMainFragment })
        assertEquals(listOf("The Cat Who Sailed"), texts(main, R.id.bookTitle))
        assertEquals(listOf("Mira Tan"), texts(main, R.id.bookAuthor))
        // The price of 99.0 is shown without decimals, with the currency after it.
        assertEquals(listOf("99 THB"), texts(main, R.id.bookPrice))
        assertEquals(1, shown(main, R.id.bookCover).size)
        assertEquals(listOf("Buy"), texts(main, R.id.buyButton))
        // The book's rows come between its cover and its comments: the comments show once the list is scrolled to its end
        settle { scrollToEnd(main); texts(main, R.id.commentDetail).isNotEmpty() }
        assertEquals(listOf("ploy"), texts(main, R.id.commentUserName))
    }

    /**
     * Scrolls every shown list to its last item so that the RecyclerView binds the rows at its
     * end. A list with no adapter scrolls to position 0, which is 1 minus 1.
     */
    private fun scrollToEnd(main: MainActivity) = shown(main, R.id.recyclerView).filterIsInstance<RecyclerView>()
        .forEach { list -> list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1) }

    @Test
    fun itsRowsShowItsDetailsAndItsSeriesBooksWhichOpenTheirPage() {
        val main = open(501)
        settle { texts(main, R.id.thumbnailTitle).isNotEmpty() }
        assertEquals(listOf("Harbour Press"), texts(main, R.id.publisherName))
        assertEquals(listOf("Also in this series"), texts(main, R.id.sectionTitle))
        // The series row lists the open book too, in the same order the series call returns the
        // books.
        assertEquals(listOf("The Cat Who Sailed", "Night Garden"), texts(main, R.id.thumbnailTitle))
        // The title's grandparent view is the cell that takes the click. Clicking the last cell
        // opens the page of Night Garden in the same activity.
        shown(main, R.id.thumbnailTitle).last().let { it.parent.parent as View }.performClick()
        settle { texts(main, R.id.bookTitle) == listOf("Night Garden") }
        assertEquals(listOf("Night Garden"), texts(main, R.id.bookTitle))

        // A book of no series has no series row; its description and tags show
        val other = open(502)
        // A second activity is opened, and only its views are read from here on.
        settle { texts(other, R.id.bookDescription).isNotEmpty() }
        assertEquals(listOf("Feeding, grooming and play for a happy cat."), texts(other, R.id.bookDescription))
        // The tags are read from every TextView under the shown tag list.
        assertEquals(listOf("family", "gardening"), shown(other, R.id.tagList).flatMap { views(it) }.filterIsInstance<TextView>().map { it.text.toString() })
        assertEquals(emptyList<String>(), texts(other, R.id.thumbnailTitle))
    }

    @Test
    fun itsBuyButtonPutsTheBookInTheCartAndShowsTheBuyDialog() {
        val main = open(503)
        settle { texts(main, R.id.buyButton).isNotEmpty() }
        // single() also checks that exactly one buy button is shown.
        shown(main, R.id.buyButton).single().performClick()
        settle { fragments(main).any { it is TitleDialogFragment } }
        assertNotNull(fragments(main).firstOrNull { it is TitleDialogFragment })
        // One book is in the cart, because tearDown's checkout keeps earlier tests from adding to
        // this count.
        assertEquals(1, runBlocking { ServiceLocator.getCartApi().getCartCount() })
    }

    @Test
    fun aBookOnTheShelfShowsReadWhichOpensItsReader() {
        // Puts book 504 on the signed-in user's shelf in the local database, so the page shows
        // Read. The finally block removes the row so that other tests see the book as not owned.
        runDb(Unit) {
            insert("mybooks", null, android.content.ContentValues().apply {
                put("user_name", "alice"); put("book_id", 504); put("book_name", "Tomato Patch"); put("file_type", "mpub"); put("is_sample", 0)
            })
        }
        try {
            val main = open(504)
            settle { texts(main, R.id.buyButton) == listOf("Read") }
            assertEquals(listOf("Read"), texts(main, R.id.buyButton))
            shown(main, R.id.buyButton).single().performClick()
            settle { org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null }
            // On a book the user owns, the Read button starts the viewer activity instead of
            // buying.
            assertEquals(com.belroto.meb.ASKEpubViewerActivity::class.java.name, org.robolectric.Shadows.shadowOf(main).nextStartedActivity.component?.className)
        } finally {
            runDb(Unit) { delete("mybooks", "user_name = ? AND book_id = ?", arrayOf("alice", "504")) }
        }
    }

    @Test
    fun anUnknownBookGetsTheStoresMessageAndAnUnreachableStoreTheNetworkMessage() {
        // The toast carries only the store's message, without the code that the store manager's
        // failure string for an unknown book begins with in BookDetailPageDataTest.
        open(999999)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("no such book", ShadowToast.getTextOfLatestToast())
        // Clears the earlier toast so that the next wait does not end at once on it.
        ShadowToast.reset()
        System.setProperty("meb.stub.unavailable", "true")
        open(501)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cannot connect to the server, please try again.", ShadowToast.getTextOfLatestToast())
    }

    /** The store shelves the screen shows: each one's title and its books' names. */
    private fun shelves(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.id == R.id.recyclerView && it.isShown }.flatMap { (it.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() }
        .filterIsInstance<StoreRecyclerViewHorizontalWithTitleAdapterItem>()
        .associate { row -> row.title to row.adapter.items.map { (it as StoreBookCellViewModel).book.bookName } }

    @Test
    fun itsSeriesOpensTheSeriesPageAndItsPublisherThePublishersBooks() {
        val main = open(502)
        settle { texts(main, R.id.bookTitle).isNotEmpty() }
        // Calls the page's openSeries directly with a series id and name instead of tapping a row,
        // because book 502 has no series row of its own.
        fragments(main).filterIsInstance<BookDetailMainFragment>().single().openSeries(901, "Sea Cats")
        settle { texts(main, R.id.seriesName).isNotEmpty() }
        assertEquals(listOf("Sea Cats"), texts(main, R.id.seriesName))

        // Opens a fresh activity, so the series page pushed above does not get in the way.
        val other = open(502)
        settle { texts(other, R.id.bookTitle).isNotEmpty() }
        fragments(other).filterIsInstance<BookDetailMainFragment>().single().openPublisher(72, "Green Leaf", false)
        // Waits until the publisher page's New arrivals shelf has books; shelves maps the title of
        // each row to the names of its books.
        settle { shelves(other)["New arrivals"].orEmpty().isNotEmpty() }
        assertEquals(listOf("Tomato Patch", "Cat Care Basics"), shelves(other)["New arrivals"])
        assertTrue(texts(other, R.id.titleText).contains("Green Leaf"))
    }

    @Test
    fun aPublisherWithoutBooksShowsAnEmptyShelfNotOtherPublishersBooks() {
        // Navigates straight to the book list route for publisher 99 through an intent carrying a
        // child navigation uri, without going through a detail page.
        val main = Robolectric.buildActivity(MainActivity::class.java, RuntimeEnvironment.getApplication()
            .getMainActivityIntentWithExtraChildUri(NavigationUris.build("store/book_list?title=Nobody&publisher_id=99"))).setup().get()
        // Waits for the shelf to exist rather than to fill, since an empty shelf is the expected
        // result.
        settle { shelves(main).containsKey("New arrivals") }
        assertEquals(emptyList<String>(), shelves(main)["New arrivals"])
        assertTrue(texts(main, R.id.titleText).contains("Nobody"))
    }

    /** The views of the dialogs the screen shows. */
    private fun dialogViews(main: MainActivity) = fragments(main).filterIsInstance<androidx.fragment.app.DialogFragment>()
        .mapNotNull { it.dialog?.window?.decorView }.flatMap { views(it) }.filter { it.isShown }

    @Test
    fun itsFollowDialogPutsTheAuthorInTheUsersFollowList() {
        val main = open(502)
        settle { texts(main, R.id.bookTitle).isNotEmpty() }
        val page = fragments(main).filterIsInstance<BookDetailMainFragment>().single()
        // The follow dialog gets the author through a Book built from a BookDetail holding the id,
        // title and author.
        page.showFollowDialog(FollowDialogModel(Book(BookDetail(502, "Cat Care Basics", "Ken Oda"))))
        settle { dialogViews(main).any { it.id == R.id.followAuthorButton } }
        // Dialogs draw in their own windows, which is why the button is looked up through
        // dialogViews and not through shown().
        dialogViews(main).single { it.id == R.id.followAuthorButton }.performClick()
        val follows = FollowManager()
        settle {
            // In each round a fresh FollowManager syncs from the service, waits up to 10 seconds
            // for either callback, and then checks the author. The rounds repeat until the follow
            // shows up or settle stops trying.
            val synced = java.util.concurrent.CountDownLatch(1)
            follows.syncFollowing({ synced.countDown() }) { synced.countDown() }
            synced.await(10, java.util.concurrent.TimeUnit.SECONDS)
            follows.isFollowing(FollowType.AUTHOR, "Ken Oda")
        }
        assertTrue(follows.isFollowing(FollowType.AUTHOR, "Ken Oda"))
        // Unfollows afterwards so the author is not left followed for other tests; the callbacks
        // are ignored.
        AppContainer.getFollowManager().unfollow(FollowType.AUTHOR, "Ken Oda", {}) {}
    }

    @Test
    fun aReviewWrittenOnThePageShowsInItsCommentRowAsTheTextWritten() {
        val app = RuntimeEnvironment.getApplication()
        val main = open(502)
        // The write button sits in the comment row at the end of the list, so the list is scrolled
        // until that row is bound.
        settle { scrollToEnd(main); shown(main, R.id.writeCommentButton).isNotEmpty() }
        shown(main, R.id.writeCommentButton).single().performClick()
        settle { main.supportFragmentManager.findFragmentByTag("WriteCommentDialog")?.view != null }
        // The dialog's binding is read from its root view, in the same way as in CommentsTest.
        val review = androidx.databinding.DataBindingUtil.getBinding<WriteCommentDialogBindingBase>(
            main.supportFragmentManager.findFragmentByTag("WriteCommentDialog")!!.requireView())!!
        review.commentEdittext.setText("A warm and useful book")
        review.postButton.performClick()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.write_comment_posted) }
        // the editor posts its text as HTML; the page shows the text that was written
        val again = open(502)
        settle { scrollToEnd(again); "A warm and useful book" in texts(again, R.id.commentDetail) }
        // The list of shown comment texts serves as the failure message, so a failure shows what
        // was there instead.
        assertTrue(texts(again, R.id.commentDetail).toString(), "A warm and useful book" in texts(again, R.id.commentDetail))
    }
}
