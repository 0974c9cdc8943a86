/*
 * Drives the main screen under Robolectric against the stub server and checks what it does when it
 * starts: the update dialog, the invalid-session dialog, the settings rows that start other
 * screens, moving book files to the chosen storage path, and the root check. Each test signs the
 * test account in through the shared helpers and builds MainActivity. It then polls with
 * settleMain until the expected dialog, started activity or file state appears, and only then
 * asserts. After every test the latest-version system property is cleared and the account signed
 * out, so one test's server version or session never reaches the next.
 */
package com.belroto.meb.main

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfig
import unnamed.Constants
import unnamed.MigrationState
import java.io.File
import org.robolectric.shadows.ShadowBuild
import unnamed.RootUtil
import unnamed.RootType
import com.belroto.meb.webview.model.WebViewPageInitialData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import kotlinx.coroutines.runBlocking
import unnamed.CheckLatestAppVer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.belroto.meb.AskbookandroidActivity
import stubserver.StubServer
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice

/** The main screen's checks at start: the update check, the session's check. */
@RunWith(RobolectricTestRunner::class)
class MainScreenServicesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    @After
    fun signOut() {
        System.clearProperty("meb.stub.latestAppVer")
        signOutAlice()
    }

    /**
     * Gives null when no dialog has been shown, when the latest one is not a framework
     * AlertDialog, or when it has no message view; the tests poll on this to know that a dialog is
     * up.
     */
    private fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { d ->
        d.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun aNewerVersionAtTheServerShowsTheUpdateDialog() {
        // The test expects this server version to count as newer than the app's, so the update
        // dialog shows.
        System.setProperty("meb.stub.latestAppVer", "5.1.0")
        signInAlice()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settleMain { dialogText() != null }
        assertEquals("A newer version of this application is available.", dialogText())
    }

    @Test
    fun aTokenTheServerEndedShowsTheInvalidSessionDialogWhoseSignInReturnsToTheSignInScreen() {
        // Signing in and then out leaves the app with a token the server no longer accepts, so the
        // session check at start fails.
        signInAlice()
        signOutAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleMain { dialogText() != null }
        assertEquals("Connection Error", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Tapping the dialog's positive button must queue a start of the sign-in activity; the
        // wait compares the started component's class name with AskbookandroidActivity.
        settleMain { shadowOf(main).nextStartedActivity?.component?.className == AskbookandroidActivity::class.java.name }
    }

    @Test
    fun theServersVersionIsComparedPartByPart() {
        // With no property set, the check fails with the UpToDate singleton. "5.0.10" is then
        // expected to be newer, which needs part-by-part numbers: as plain text "5.0.10" sorts
        // below "5.0.9", but 10 is greater than 9.
        assertSame(CheckLatestAppVer.UpdateFailure.UpToDate, runBlocking { CheckLatestAppVer().execute() }.failure)
        System.setProperty("meb.stub.latestAppVer", "5.0.10")
        assertEquals("5.0.10", runBlocking { CheckLatestAppVer().execute() }.success?.updateAppVer)
    }

    @Test
    fun contactUsOpensItsPageAndRateOpensTheStoresLink() {
        signInAlice()
        val app = RuntimeEnvironment.getApplication()
        // Drains every queued started activity, so the later peek and next calls see only the
        // intents that the taps cause.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectRootType(RootType.SETTING)
        // Collects every TextView under a view, depth first, by recursing through each ViewGroup's
        // children.
        fun texts(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        fun tap(title: String) {
            // The row may not be bound yet, so each failed try scrolls the settings RecyclerView
            // 600 pixels down and yields false to keep polling.
            settleMain { texts(main.window.decorView).any { it.text == title } || main.findViewById<RecyclerView>(R.id.recyclerView)?.run { scrollBy(0, 600); false } == true }
            var row: View = texts(main.window.decorView).first { it.text == title }
            // The title's TextView may sit inside the clickable row, so this climbs parents until
            // it finds a clickable view.
            while (!row.isClickable) row = row.parent as View
            row.performClick()
            // peekNextStartedActivity leaves the intent queued for the assertions that follow the
            // tap.
            settleMain { shadowOf(app).peekNextStartedActivity() != null }
        }
        tap("Contact us")
        @Suppress("DEPRECATION")
        val page = shadowOf(app).nextStartedActivity.extras!!.let { e -> e.keySet().map { e.get(it) } }.filterIsInstance<WebViewPageInitialData>().single()
        assertEquals(Constants.CONTACT_US_URL, page.originalUrl)
        tap("Rate us")
        val rate = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=" + AppConfig.packageName, rate.dataString)
    }

    @Test
    fun booksLeftInTheDataRootMoveToTheStoragePathAtStart() {
        signInAlice()
        // Puts a book file under the old data root at books/7/0000000007.epub, creating its
        // folders first.
        val book = File(AppConfig.dataRoot, "books/7/0000000007.epub").apply { parentFile!!.mkdirs(); writeText("book") }
        val card = File(RuntimeEnvironment.getApplication().filesDir, "card").apply { mkdirs() }
        // Points the storage path at a folder inside filesDir; the main screen must move the book
        // there at start, keeping its relative path.
        MigrationState.setStoragePath(card.path)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settleMain { !book.exists() }
        assertEquals("book", File(card, "books/7/0000000007.epub").readText())
        assertEquals(false, book.exists())
    }

    @Test
    fun theRootCheckRunsWhenTheMainScreenStarts() {
        signInAlice()
        // The "test-keys" build tag should make the check report rooted; the flag is first set to
        // false, so true can only come from the check that runs at start.
        ShadowBuild.setTags("test-keys")
        RootUtil.setRooted(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(true, RootUtil.isRooted())
        // With "release-keys" a second start must reset the flag to false, showing the check runs
        // on each start rather than keeping the earlier result.
        ShadowBuild.setTags("release-keys")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(false, RootUtil.isRooted())
    }
}
