/*
 * Drives the search page inside MainActivity with alice signed in: it types words into the field,
 * clicks search and waits for the list. found reads book names from the shown list's adapter
 * items, so it also sees books below the visible ones, while texts and hasText look only at shown
 * views. The tests cover matching, a category filter, the empty state, opening the page from a
 * category page and from a route with words, and an unreachable store that clears results.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.view.BindableRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The store's search page (StoreSingleSearch), opened by its route and from a store page, against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class StoreSearchPageTest {
    @get:Rule
    val alice = AliceSignedIn()

    private fun shown(main: MainActivity) = views(main.window.decorView).filter { it.isShown }

    private fun texts(main: MainActivity, id: Int) = shown(main).filter { it.id == id }.map { (it as TextView).text.toString() }

    /**
     * The safe cast skips views that are not TextViews.
     */
    private fun hasText(main: MainActivity, text: String) = shown(main).any { (it as? TextView)?.text?.toString() == text }

    /**
     * Clicks the first shown TextView with exactly this text, and throws if there is none.
     */
    private fun click(main: MainActivity, text: String) = shown(main).first { (it as? TextView)?.text?.toString() == text }.performClick()

    /** The books the page's list holds (those shown and those below them). */
    private fun found(main: MainActivity) = shown(main).filter { it.id == R.id.recyclerView }
        .flatMap { (it as androidx.recyclerview.widget.RecyclerView).let { list -> (list.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() } }
        .filterIsInstance<BookCellViewModel>().map { it.book.bookName }

    /**
     * Does not wait; each caller waits for the result it expects.
     */
    private fun search(main: MainActivity, words: String) {
        shown(main).first { it.id == R.id.searchEditText }.let { (it as EditText).setText(words) }
        shown(main).first { it.id == R.id.searchButton }.performClick()
    }

    /**
     * Read from the app's resources, so the check follows whatever text the app shows.
     */
    private val notFound get() = RuntimeEnvironment.getApplication().getString(R.string.search_not_found)

    @Test
    fun aWordInTwoTitlesShowsBothAFilterNarrowsThemAndAWordInNoneShowsTheEmptyState() {
        val main = openStore("/search")
        settleMain { shown(main).any { it.id == R.id.searchEditText } }
        search(main, "cat")
        // Waits on the count before comparing the names and their order.
        settleMain { found(main).size == 2 }
        assertEquals(listOf("The Cat Who Sailed", "Cat Care Basics"), found(main))

        // the filter offers the categories of the books found; Fiction keeps one of them
        shown(main).first { it.id == R.id.advanceSearchTitle }.performClick()
        // The filter offers the categories of the two books found, Fiction and Home and Garden.
        settleMain { hasText(main, "Fiction") }
        assertTrue(hasText(main, "Home and Garden"))
        click(main, "Fiction")
        shown(main).first { it.id == R.id.advanceSearchApply }.performClick()
        settleMain { found(main) == listOf("The Cat Who Sailed") }
        assertEquals(listOf("The Cat Who Sailed"), found(main))

        // A new search replaces the filtered list; with no match, the empty state shows and the
        // list is empty.
        search(main, "zebra")
        settleMain { hasText(main, notFound) }
        assertTrue(hasText(main, notFound))
        assertEquals(emptyList<String>(), found(main))
    }

    @Test
    fun theStoresSearchButtonAndTheSearchRouteWithWordsOpenTheSearchPage() {
        val category = openStore("/category/1?name=Fiction")
        settleMain { shown(category).any { it.id == R.id.searchButton } }
        // The button opens the search page in the same activity.
        shown(category).first { it.id == R.id.searchButton }.performClick()
        settleMain { shown(category).any { it.id == R.id.searchEditText } }
        assertTrue(shown(category).any { it.id == R.id.searchEditText })

        // a search's words in the route are searched as the page opens
        val main = openStore("/search?type=bookName&text=night")
        settleMain { found(main).isNotEmpty() }
        assertEquals(listOf("Night Garden"), found(main))
    }

    @Test
    fun aSearchTheStoreCannotAnswerClearsTheResultsWithoutTheEmptyState() {
        val main = openStore("/search")
        settleMain { shown(main).any { it.id == R.id.searchEditText } }
        search(main, "cat")
        settleMain { found(main).isNotEmpty() }
        // Set after the first search, so only the second one is expected to fail.
        System.setProperty("meb.stub.unavailable", "true")
        search(main, "garden")
        // Waits for both signs of the failed search: the list is empty and the earlier header for
        // "cat" is gone.
        settleMain { found(main).isEmpty() && !hasText(main, "Found for \"cat\": 2") }
        assertEquals(emptyList<String>(), found(main))
        assertEquals(emptyList<String>(), texts(main, R.id.headerText))
        // An unreachable store differs from a search with no match: the not-found text is not
        // shown.
        assertTrue(!hasText(main, notFound))
    }
}
