package unnamed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Store tab's pager (StoreMainFragment): the home, then the buffet page, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class StoreBuffetTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * Every fragment at every level, each parent before its children.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun texts(main: MainActivity, id: Int) = texts(main.window.decorView, id)

    /**
     * Only shown views count, so what the pager keeps off screen is left out.
     */
    private fun texts(root: View, id: Int) = views(root).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /** The buffet page's view (the pager's second page). */
    private fun buffet(main: MainActivity) =
        fragments(main.supportFragmentManager).filterIsInstance<BuffetTabFragment>().single().requireView()

    /**
     * Tab 1 is the buffet; only the TabLayout that is shown is used.
     */
    private fun openBuffet(main: MainActivity) =
        views(main.window.decorView).filterIsInstance<TabLayout>().single { it.isShown }.getTabAt(1)!!.select()

    @Test
    fun theStoreTabIsThePagerOfTheHomeAndTheBuffet() {
        val main = openStore()
        // the home's rows load each on its own: the first row is read once it has come
        settleMain { texts(main, R.id.sectionTitle).firstOrNull() == "New arrivals" }
        val store = fragments(main.supportFragmentManager).filterIsInstance<StoreMainFragment>().single()
        // the home is its first page, with the catalogue's shelves
        assertTrue(fragments(store.childFragmentManager).first() is NewStoreTotalTabFragment)
        assertEquals("New arrivals", texts(main, R.id.sectionTitle).first())

        openBuffet(main)
        settleMain { texts(buffet(main), R.id.bookName).size == 3 }
        // alice has no bundle: the store's default buffet, its books, no end date
        assertEquals(listOf("Buffet"), texts(buffet(main), R.id.buffetName))
        // Only the end of the count text is checked, not what comes before the number.
        assertTrue(texts(buffet(main), R.id.buffetBookCount).single().endsWith("3 เล่ม"))
        assertEquals(emptyList<String>(), texts(buffet(main), R.id.buffetExpireDate))
        assertEquals(listOf("Robot Rangers 1", "Tomato Patch", "Cat Care Basics"), texts(buffet(main), R.id.bookName))

        // a book of the buffet opens its detail page
        views(buffet(main)).first { it.id == R.id.bookName && it.isShown && (it as TextView).text == "Tomato Patch" }
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        // The click above went to the nearest ancestor with a click listener, since the name label
        // itself may have none.
        settleMain { texts(main, R.id.bookTitle).isNotEmpty() }
        assertEquals(listOf("Tomato Patch"), texts(main, R.id.bookTitle))
    }

    @Test
    fun anUnreachableStoreLeavesTheBuffetWithoutBooks() {
        val main = openStore()
        settleMain { texts(main, R.id.sectionTitle).isNotEmpty() }
        // Set after the home has loaded, so only the buffet's requests fail.
        System.setProperty("meb.stub.unavailable", "true")
        openBuffet(main)
        // the client gives up on the unreachable service only after its retries
        repeat(3) { settleMain { texts(buffet(main), R.id.storeRowTitle).any { it != "Loading the store…" } } }
        // After the retries the row title carries the failure, and no books are shown.
        assertEquals(listOf("The store could not be reached, please try again."), texts(buffet(main), R.id.storeRowTitle))
        assertEquals(emptyList<String>(), texts(buffet(main), R.id.bookName))
    }
}
