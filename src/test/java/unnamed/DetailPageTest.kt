package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        signOutAlice()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun open(bookId: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        createBookDetailIntent(RuntimeEnvironment.getApplication(), BookDetailInitialData(bookId))).setup().get()

    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<BookDetailMainFragment>().firstOrNull()

    private fun rows(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>()
        .flatMap { (it.adapter as? com.belroto.meb.store.bookdetail.BookDetailRecyclerViewAdapter)?.items.orEmpty() }

    private fun texts(main: MainActivity, id: Int) = views(main.window.decorView).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    @Test
    fun aBooksPageOpensByItsRouteAndShowsItsComments() {
        val main = open(501)
        settleMain { texts(main, R.id.commentDetail).isNotEmpty() && texts(main, R.id.commentUserName).isNotEmpty() }
        assertTrue(page(main) != null)
        assertEquals(listOf("ploy"), texts(main, R.id.commentUserName))
        assertTrue(rows(main).any { it is CommentBoxViewModel })
    }
}
