/*
 * Opens MainActivity with either a navigation-uri extra or a VIEW intent for a store web link. It
 * then checks which tab is current and whether book 501's detail page shows. setUp starts the stub
 * web service and signs the user in, and tearDown signs the user out. Helpers flatten the view
 * tree and the fragment tree, nested child fragments included, so the checks can search the whole
 * screen.
 */
package com.belroto.meb.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belroto.meb.R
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.StubServer
import unnamed.NavigationUris
import unnamed.RootType
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice

/** Deep links (meb://deeplink/...), as a reader's book menu and a notification's tap send them to the main screen, and the store's web links to a book. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
        signInAlice()
    }

    @After
    fun tearDown() = signOutAlice()

    /**
     * Preorder list of a view and every descendant.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

    /**
     * The deep link travels as the "activity_navigation_uri" extra, as the app's own links to the
     * main screen send it.
     */
    private fun open(uri: String): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("activity_navigation_uri", uri)).setup().get()

    /**
     * Walks each fragment and, recursively, its child fragments, so pages nested inside a tab's
     * container are found too.
     */
    private fun pages(main: MainActivity): List<androidx.fragment.app.Fragment> {
        fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return main.supportFragmentManager.fragments.flatMap { all(it) }
    }

    @Test
    fun aBooksDeepLinkOpensItsDetailPageOverTheStoreTab() {
        val main = open(NavigationUris.deepLinkBookDetail(501))
        // Only shown bookTitle views count, so a title on a hidden page cannot satisfy the check.
        val title = { views(main.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.bookTitle && it.isShown }.map { it.text.toString() } }
        // Three rounds of settleMain with the same check run before the title is read.
        repeat(3) { settleMain { title().isNotEmpty() } }
        assertEquals(listOf("The Cat Who Sailed"), title())
        assertEquals(RootType.STORE, main.getCurrentRootType())
    }

    @Test
    fun aStoreWebLinkToABookOpensItsDetailPage() {
        // A VIEW intent with the store's web URL for book 501, with no deep-link extra.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.store.example/BookDetails_501"), RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        val title = { views(main.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.bookTitle && it.isShown }.map { it.text.toString() } }
        repeat(3) { settleMain { title().isNotEmpty() } }
        assertEquals(listOf("The Cat Who Sailed"), title())
    }

    @Test
    fun aDeepLinkToAPageTheAppDoesNotHaveOpensNone() {
        // The route names a page the app has no handler for.
        val main = open(NavigationUris.build("deeplink/no_such_page/501"))
        settleMain { views(main.window.decorView).any { it.id == R.id.rootContainer } }
        // the route waits for the tab's page (navigateWhenReady polls every 10 ms): let it come
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // An unknown page leaves the store tab current, and no book detail page is opened.
        assertEquals(RootType.STORE, main.getCurrentRootType())
        assertTrue(pages(main).none { it is BookDetailMainFragment })
    }
}
