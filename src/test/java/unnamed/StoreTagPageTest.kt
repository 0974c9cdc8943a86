/*
 * Drives MainActivity under Robolectric to the store's tag page, once by clicking a tag on a
 * book's detail page and once through the search route with type=tag, and checks which book names
 * the page's list holds. The helpers read everything off the view tree. shown keeps the visible
 * views, fragments walks every fragment with its child fragments, tagged collects the book names
 * bound to visible recycler views, and hasText looks for a visible TextView with exactly that
 * text. Each step first hands settleMain the condition that the assertions after it rely on.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.search.searchtag.StoreSearchTagFragment
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import com.belroto.meb.view.BindableRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The store's tag page (StoreSearchTagFragment), from a book's tag on its detail page and by its route, against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class StoreTagPageTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * View.isShown is true only when the view and every ancestor are VISIBLE, so views in hidden
     * fragments or hidden parents are dropped.
     */
    private fun shown(main: MainActivity) = views(main.window.decorView).filter { it.isShown }

    private fun fragments(main: MainActivity): List<androidx.fragment.app.Fragment> {
        // Depth-first, parent before its children, so a page hosted inside another fragment's
        // childFragmentManager is still found.
        fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return main.supportFragmentManager.fragments.flatMap { all(it) }
    }

    /** The books the tag page's list holds. */
    private fun tagged(main: MainActivity) = shown(main).filter { it.id == R.id.recyclerView }
        .flatMap { (it as RecyclerView).let { list -> (list.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() } }
        .filterIsInstance<StoreBookCellViewModel>().map { it.book.bookName }

    /**
     * Compares the whole text, so a label that merely contains the word does not match.
     */
    private fun hasText(main: MainActivity, text: String) = shown(main).any { (it as? TextView)?.text?.toString() == text }

    @Test
    fun aBooksTagOnItsDetailPageOpensTheTagPageWithTheTaggedBooks() {
        val main = openStore("/book_detail/502")
        settleMain { fragments(main).any { it is BookDetailMainFragment && it.view != null } }
        // the page's tags row: the book's tags, each opening its page
        settleMain { hasText(main, "family") }
        // The first visible match in tree order is clicked, so if "family" appears twice, the
        // earlier view receives the click.
        shown(main).first { (it as? TextView)?.text?.toString() == "family" }.performClick()
        // Waits on the list size rather than on the fragment, so the checks below run after the
        // books are bound, not just after the page is added.
        settleMain { tagged(main).size == 2 }
        assertTrue(fragments(main).any { it is StoreSearchTagFragment })
        assertEquals(listOf("Cat Care Basics", "Tomato Patch"), tagged(main))

        // its books open their detail pages
        shown(main).first { (it as? TextView)?.text?.toString() == "Tomato Patch" }.let { it.parent.parent as View }.performClick()
        // The click above goes to the title's grandparent view; title is a lambda, so each call
        // rereads the visible bookTitle views, and the one-element list also requires exactly one
        // to be shown.
        val title = { shown(main).filter { it.id == R.id.bookTitle }.map { (it as TextView).text.toString() } }
        settleMain { title() == listOf("Tomato Patch") }
        assertEquals(listOf("Tomato Patch"), title())
    }

    @Test
    fun theTagRouteShowsTheTagsBooksAnUnknownTagItsAlertAndATagWithoutBooksTheEmptyState() {
        val main = openStore("/search?type=tag&text=12_kids")
        settleMain { tagged(main).isNotEmpty() }
        assertEquals(listOf("Robot Rangers 1", "Sea Stories Read Aloud"), tagged(main))

        // Each result is kept in its own variable, so tagged and hasText read only that activity's
        // window.
        val unknown = openStore("/search?type=tag&text=99_none")
        val alert = RuntimeEnvironment.getApplication().getString(R.string.invalid_search_tag)
        // The alert is searched in the latest dialog's window, since a dialog does not draw in the
        // activity's decor view.
        settleMain { ShadowDialog.getLatestDialog()?.let { views(it.window!!.decorView).any { v -> (v as? TextView)?.text?.toString() == alert } } == true }
        assertTrue(views(ShadowDialog.getLatestDialog().window!!.decorView).any { (it as? TextView)?.text?.toString() == alert })
        assertEquals(emptyList<String>(), tagged(unknown))

        // A known tag with no books is expected to show the empty-store title instead of an alert.
        val empty = openStore("/search?type=tag&text=14_poetry")
        val title = RuntimeEnvironment.getApplication().getString(R.string.empty_store_title_all)
        settleMain { hasText(empty, title) }
        assertTrue(hasText(empty, title))
        assertEquals(emptyList<String>(), tagged(empty))
    }

    @Test
    fun aStoreItCannotReachLeavesThePageWithoutBooksNorTheEmptyState() {
        // With the system property meb.stub.unavailable set to true, the page should reach
        // tap-to-retry with no books and without the empty-store title, which tells an unreachable
        // store apart from an empty tag.
        System.setProperty("meb.stub.unavailable", "true")
        val main = openStore("/search?type=tag&text=11_family")
        // single() throws if the tag page is missing or was added twice.
        val page = { fragments(main).filterIsInstance<StoreSearchTagFragment>().single() }
        settleMain { page().viewModel.isTapToRetry.get() }
        assertTrue(page().viewModel.isTapToRetry.get())
        assertEquals(emptyList<String>(), tagged(main))
        assertTrue(!hasText(main, RuntimeEnvironment.getApplication().getString(R.string.empty_store_title_all)))
    }
}
