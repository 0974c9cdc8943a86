/*
 * Robolectric tests of the My List tab and the edit-follow route, with alice signed in by the
 * AliceSignedIn rule. The first test puts a book on her wish list and follows an author through
 * the follow manager, then opens MainActivity with the next intent the application started and
 * taps the tab. It then taps the book's remove button and checks the row is gone, and it unfollows
 * the author at the end. The second test sends the edit-follow route both to a running main screen
 * and as the starting intent, and checks that the setting tab's navigator lands on MyListFragment
 * each time.
 */
package unnamed

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belroto.meb.main.MainActivity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The My List tab: alice's wish list, each book with its remove button, and the authors she follows. */
@RunWith(RobolectricTestRunner::class)
class MyListTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * Looks one level into each fragment's child fragments. The first MyListFragment found is
     * used, and the result is null if its view is not a ViewGroup.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<MyListFragment>().firstOrNull()?.view as? ViewGroup

    private fun texts(main: MainActivity): List<String> {
        // The page's first child is the list. A row that is a group gives the text of its first
        // child, any other row gives its own text, and a non-TextView there makes the cast throw.
        val list = page(main)?.getChildAt(0) as? ViewGroup ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            ((row as? ViewGroup)?.getChildAt(0) ?: row).let { (it as TextView).text.toString() }
        }
    }

    @Test
    fun aWishListedBookAndAFollowedAuthorShowOnTheTabAndRemoveTakesTheBookOff() {
        runBlocking { ServiceLocator.getPageRepository().addToWishList(504, true, "Tomato Patch", 0.0) }
        val followed = CountDownLatch(1)
        // Both the success and the failure callback count down, so the await only waits for an
        // answer. That the follow worked is shown by the texts checked later.
        AppContainer.getFollowManager().follow(FollowType.AUTHOR, "Mira Tan", "Mira Tan", { followed.countDown() }) { followed.countDown() }
        assertTrue(followed.await(10, TimeUnit.SECONDS))
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        main.findViewById<android.view.View>(RootType.MY_LIST.navId)!!.performClick()
        settleMain { "Mira Tan" in texts(main) }
        // Section headers and entries alternate: the book under Wish list, the author under
        // Following.
        assertEquals(listOf("Wish list", "Tomato Patch", "Following", "Mira Tan"), texts(main))

        // Child 1 of the list is Tomato Patch's row, and child 1 of that row is its remove button.
        val list = page(main)!!.getChildAt(0) as ViewGroup
        ((list.getChildAt(1) as ViewGroup).getChildAt(1) as Button).performClick()
        settleMain { "Tomato Patch" !in texts(main) }
        assertEquals(listOf("Wish list", "Following", "Mira Tan"), texts(main))
        AppContainer.getFollowManager().unfollow(FollowType.AUTHOR, "Mira Tan", {}) {}
    }

    @Test
    fun theEditFollowRouteOpensTheFollowListOverTheSettingTabWhenSentAndAtStart() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the current page's view exists, so navigateByUri acts on a screen that is
        // already built.
        settleMain { main.currentPage?.isViewCreated == true }
        // as the detail page's follow reaches the running main screen (createEditFollowIntent)
        main.navigateByUri(createEditFollowIntent(app).getStringExtra("activity_navigation_uri")!!, null)
        // A lambda, so each call looks up the setting root fragment anew while fragments change.
        val setting = { main.supportFragmentManager.fragments.filterIsInstance<RootFragment>().firstOrNull { it.tagPrefix == RootType.SETTING.tag } }
        settleMain { setting()?.navigator?.currentFragment is MyListFragment }
        assertTrue(setting()?.navigator?.currentFragment is MyListFragment)

        // the main screen started with the route
        val started = Robolectric.buildActivity(MainActivity::class.java, createEditFollowIntent(app)).setup().get()
        val startedSetting = { started.supportFragmentManager.fragments.filterIsInstance<RootFragment>().firstOrNull { it.tagPrefix == RootType.SETTING.tag } }
        settleMain { startedSetting()?.navigator?.currentFragment is MyListFragment }
        assertTrue(startedSetting()?.navigator?.currentFragment is MyListFragment)
    }
}
