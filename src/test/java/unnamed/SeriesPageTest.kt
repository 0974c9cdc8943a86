/*
 * Robolectric tests of the series page, opened in MainActivity through the store/series route,
 * with alice signed in by the AliceSignedIn rule. The helpers gather fragments through child
 * fragment managers at any depth to find the DetailSeriesFragment and read its adapter items. They
 * also collect the visible views of the screen and of any showing DialogFragment. The tests check
 * the books and prices in both sort orders, following and unfollowing the series from the follow
 * dialog, and the not-found and tap-to-retry states.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.serie.DetailSeriesAdapterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A series' page, opened by its route over the store tab, against the stand-in service's series. */
@RunWith(RobolectricTestRunner::class)
class SeriesPageTest {
    @get:Rule
    val alice = AliceSignedIn()

    private fun open(seriesId: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        RuntimeEnvironment.getApplication().getMainActivityIntentWithExtraChildUri(NavigationUris.build("store/series/$seriesId")))
        .setup().get()

    /**
     * Returns the given fragments followed by all their descendants, at any depth.
     */
    private fun fragments(f: List<Fragment>): List<Fragment> = f + f.flatMap { fragments(it.childFragmentManager.fragments) }

    /**
     * singleOrNull gives null both while no page exists yet and if more than one does.
     */
    private fun page(main: MainActivity) = fragments(main.supportFragmentManager.fragments).filterIsInstance<DetailSeriesFragment>().singleOrNull()

    private fun rows(main: MainActivity) = page(main)?.adapter?.items.orEmpty()

    /** The screen's views and those of the dialogs it shows. */
    private fun shown(main: MainActivity) = (listOf(main.window.decorView) + fragments(main.supportFragmentManager.fragments)
        .filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.window?.decorView }).flatMap { views(it) }.filter { it.isShown }

    /**
     * Every matched view must be a TextView, or the cast throws.
     */
    private fun texts(main: MainActivity, id: Int) = shown(main).filter { it.id == id }.map { (it as TextView).text.toString() }

    @Test
    fun theSeriesPageShowsTheSeriesAndItsBooksFirstIssueFirstAndNewestFirstWhenSorted() {
        val main = open(901)
        settleMain { texts(main, R.id.bookName).size == 2 }
        assertEquals(listOf("Sea Cats"), texts(main, R.id.seriesName))
        assertEquals(listOf("The Cat Who Sailed", "Night Garden"), texts(main, R.id.bookName))
        // Prices show two decimals followed by the ฿ sign, in the same order as the books.
        assertEquals(listOf("99.00 ฿", "59.00 ฿"), texts(main, R.id.price))
        assertEquals("Sea Cats", page(main)!!.viewModel.title.get())

        // Calls the presenter directly with true, and the order then flips to Night Garden first.
        page(main)!!.presenter!!.onSortOrderChanged(true)
        settleMain { texts(main, R.id.bookName).firstOrNull() == "Night Garden" }
        assertEquals(listOf("Night Garden", "The Cat Who Sailed"), texts(main, R.id.bookName))
        // After the re-sort, exactly one DetailSeriesAdapterItem is among the rows.
        assertEquals(1, rows(main).filterIsInstance<DetailSeriesAdapterItem>().size)
    }

    @Test
    fun theSeriesFollowButtonFollowsTheSeriesInTheUsersFollowListAndAgainUnfollowsIt() {
        val main = open(901)
        settleMain { texts(main, R.id.seriesName).isNotEmpty() }
        shown(main).single { it.id == R.id.followButton }.performClick()
        settleMain { texts(main, R.id.followSeriesButton).isNotEmpty() }
        // the dialog's follow list is read from the service first
        settleMain { ApiClient.dispatcher?.runningCallsCount() == 0 }
        assertEquals(listOf("Follow Sea Cats"), texts(main, R.id.followSeriesButton))
        assertEquals(listOf("Follow Mira Tan"), texts(main, R.id.followAuthorButton))

        shown(main).single { it.id == R.id.followSeriesButton }.performClick()
        settleMain { texts(main, R.id.followSeriesButton) == listOf("Following Sea Cats") }
        assertEquals(listOf("Following Sea Cats"), texts(main, R.id.followSeriesButton))
        // A new FollowManager synced from the service shows the follow was stored there, not only
        // in the manager the screen used.
        val fresh = FollowManager()
        val synced = java.util.concurrent.CountDownLatch(1)
        fresh.syncFollowing({ synced.countDown() }) { synced.countDown() }
        synced.await(10, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(fresh.isFollowing(FollowType.SERIES, "901"))

        shown(main).single { it.id == R.id.followSeriesButton }.performClick()
        settleMain { texts(main, R.id.followSeriesButton) == listOf("Follow Sea Cats") }
        assertTrue(!AppContainer.getFollowManager().isFollowing(FollowType.SERIES, "901"))
    }

    @Test
    fun anUnknownSeriesShowsNotFoundAndAFailedFirstPageOffersARetryThatLoadsIt() {
        val unknown = open(999)
        // Series 999 gives the not-found state and leaves the adapter with no rows.
        settleMain { page(unknown)!!.viewModel.contentNotFoundViewModel.isShowing.value }
        assertTrue(rows(unknown).isEmpty())

        // Set before opening 902, so its first page load fails and the retry state shows.
        System.setProperty("meb.stub.unavailable", "true")
        val main = open(902)
        val fragment = page(main)!!
        settleMain { fragment.viewModel.tapToRetryViewModel.isShowing.value }
        assertTrue(rows(main).isEmpty())

        // Cleared before the retry, so the presenter's reload succeeds and the retry state hides.
        System.clearProperty("meb.stub.unavailable")
        fragment.presenter!!.onTapToRetryClicked(fragment.viewModel)
        settleMain { texts(main, R.id.bookName).isNotEmpty() }
        assertEquals(listOf("Robot Rangers 1"), texts(main, R.id.bookName))
        assertTrue(!fragment.viewModel.tapToRetryViewModel.isShowing.value)
    }
}
