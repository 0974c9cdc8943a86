/*
 * Opens the store home and a category page in MainActivity with alice signed in, and checks what
 * the StubServer catalogue puts on screen. shelves reads the titled horizontal rows straight from
 * each shown list's adapter and maps each title to its books' names, so books scrolled out of view
 * still count. texts sees only views that are shown. The unreachable case sets
 * meb.stub.unavailable before the activity opens, and the rule's after() clears it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Store tab's home, opened by its route, against the stand-in service's catalogue. */
@RunWith(RobolectricTestRunner::class)
class StoreHomePageTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * The cast throws if a shown view with this id is not a TextView.
     */
    private fun texts(main: MainActivity, id: Int) =
        views(main.window.decorView).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /** Each shelf of the page: its title and its books' names. */
    private fun shelves(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.id == R.id.recyclerView && it.isShown }.flatMap { (it.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() }
        .filterIsInstance<StoreRecyclerViewHorizontalWithTitleAdapterItem>()
        .associate { row -> row.title to row.adapter.items.map { (it as StoreBookCellViewModel).book.bookName } }

    @Test
    fun theStoreTabShowsTheCataloguesShelvesAndTheUsersShortcuts() {
        val main = openStore()
        // There are three catalogue shelves, followed by one shelf for each of alice's shortcuts,
        // Comics and Fiction.
        settleMain { shelves(main).size == 5 }
        val shelves = shelves(main)
        assertEquals(listOf("New arrivals", "On promotion", "Free books", "Comics", "Fiction"), shelves.keys.toList())
        assertEquals(listOf("Night Garden"), shelves["On promotion"])
        assertEquals(listOf("Tomato Patch"), shelves["Free books"])
        assertEquals(listOf("Robot Rangers 1"), shelves["Comics"])
        assertTrue(texts(main, R.id.bookName).containsAll(listOf("Robot Rangers 1", "Tomato Patch", "Night Garden")))
        // Two rows are shown: the shortcuts row, and a row that pairs the page's banner values
        // with a bar between them.
        assertEquals(listOf("Comics  ·  Fiction", "year_end  |  Mira Tan"), texts(main, R.id.storeRowTitle))
    }

    @Test
    fun anUnreachableStoreShowsWhyInsteadOfShelves() {
        System.setProperty("meb.stub.unavailable", "true")
        val main = openStore()
        // Waits until the loading text is replaced, whether by the shelves or by a failure.
        settleMain { texts(main, R.id.storeRowTitle).firstOrNull() != "Loading the store…" }
        // the shelves' failure or the shortcuts' (whichever comes last): either says why
        val message = texts(main, R.id.storeRowTitle).first()
        // The message is passed as the assertion's text, so a failure shows what was on screen.
        assertTrue(message, message == "The store could not be reached, please try again." || message.startsWith("short_cut: "))
        assertEquals(0, shelves(main).size)
    }

    @Test
    fun aCategoryPageListsItsBooksShelfByShelf() {
        val main = openStore("/category/1?name=Fiction")
        // The category's shelves load separately, so each is awaited before it is read.
        settleMain { shelves(main)["New arrivals"].orEmpty().isNotEmpty() }
        // its e-books (the page's content type), newest first; the pager's next page is its promotion shelf
        assertEquals(listOf("Night Garden", "The Cat Who Sailed"), shelves(main)["New arrivals"])
        settleMain { shelves(main)["On promotion"].orEmpty().isNotEmpty() }
        assertEquals(listOf("Night Garden"), shelves(main)["On promotion"])
        assertTrue(texts(main, R.id.titleText).contains("Fiction"))
    }

    @Test
    fun aMiniBannerOpensItsBook() {
        val main = openStore()
        settleMain { texts(main, R.id.miniBannerName).isNotEmpty() }
        // the stand-in's promotion books, as its mini banners
        assertEquals(listOf("Night Garden"), texts(main, R.id.miniBannerName))
        // The click handler is on the name view's parent, so the click goes to the parent.
        views(main.window.decorView).first { it.id == R.id.miniBannerName && it.isShown }.let { it.parent as View }.performClick()
        settleMain { texts(main, R.id.bookTitle).isNotEmpty() }
        assertEquals(listOf("Night Garden"), texts(main, R.id.bookTitle))
    }
}
