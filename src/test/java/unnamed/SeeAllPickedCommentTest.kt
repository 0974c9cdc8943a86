/*
 * Robolectric tests of the picked comments page with alice signed in. The page opens either in
 * MainActivity through the picked-comment route or directly as SeeAllPickedCommentActivity with a
 * cache_type extra. Its comments are read from the items of the bindable RecyclerView adapters
 * found by walking the view tree. The tests check three comments with their ratings in order, the
 * activity's fragment and its list, the toast shown when loading fails, and GetPickedComment's
 * lookup by id.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.pickedcomment.SeeAllPickedCommentActivity
import com.belroto.meb.view.BindableRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The picked comments page, opened by its route over the store tab as the shelf's link opens it. */
@RunWith(RobolectricTestRunner::class)
class SeeAllPickedCommentTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * Depth first, so lists come in layout order. The children of a RecyclerView are not searched
     * further.
     */
    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openPage(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, createPickedCommentIntent(RuntimeEnvironment.getApplication())).setup().get()

    /**
     * Reads adapter items, not bound views, so comments count even when their rows are not laid
     * out.
     */
    private fun comments(main: MainActivity) = lists(main.window.decorView).flatMap { list ->
        (list.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty().filterIsInstance<PickedCommentItem>().map { it.commentText to it.rating }
    }

    @Test
    fun theRouteOpensThePickedCommentsWithTheirRatings() {
        val main = openPage()
        settleMain { comments(main).size == 3 }
        assertEquals(
            listOf("A gentle voyage, I read it twice." to 5, "Lovely night scenes, a bit short." to 4, "Fun robots, my kids loved it." to 3),
            comments(main)
        )
        // Takes the first list that has bound rows, to check that the first comment is drawn in
        // its row and not only held by the adapter.
        val shown = lists(main.window.decorView).first { it.adapter is BindableRecyclerViewAdapter && it.childCount > 0 }
        assertEquals("A gentle voyage, I read it twice.", shown.getChildAt(0).findViewById<TextView>(R.id.commentText)!!.text.toString())
    }

    @Test
    fun theActivityHostsThePageOfItsCacheType() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), SeeAllPickedCommentActivity::class.java).putExtra("cache_type", "")
        val activity = Robolectric.buildActivity(SeeAllPickedCommentActivity::class.java, intent).setup().get()
        settleMain { lists(activity.window.decorView).any { it.childCount == 3 } }
        // Found by the tag PICKED_COMMENT_FRAGMENT; the cast fails if a fragment of another type
        // holds that tag.
        val page = activity.supportFragmentManager.findFragmentByTag("PICKED_COMMENT_FRAGMENT") as SeeAllPickedCommentFragment
        assertEquals(3, lists(page.requireView()).single().childCount)
    }

    @Test
    fun commentsThatCannotBeLoadedGiveTheMessage() {
        // Set before the page opens, so the very first load meets the unavailable service and no
        // comment ever shows.
        System.setProperty("meb.stub.unavailable", "true")
        val main = openPage()
        settleMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.picked_comment_load_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(0, comments(main).size)
    }

    @Test
    fun aPickedCommentIsFoundByItsIdAndAnUnknownOneGivesNone() = kotlinx.coroutines.runBlocking {
        val found = GetPickedComment().execute(2)
        assertEquals("Lovely night scenes, a bit short.", found.primary?.comment_detail)
        assertEquals("Night Garden", found.primary?.book_name)
        // An id with no comment gives a result whose primary and secondary are both null, instead
        // of a thrown error.
        val unknown = GetPickedComment().execute(9)
        assertEquals(null, unknown.primary)
        assertEquals(null, unknown.secondary)
    }
}
