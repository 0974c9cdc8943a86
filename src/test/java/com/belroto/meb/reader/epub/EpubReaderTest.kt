/*
 * Drives the EPUB loader ASKEpubViewerActivity and the reader MebEpubFBReaderActivity under
 * Robolectric against StubServer. Before each test alice signs in, and book 101 is synced,
 * downloaded and reset to its first chapter; after each test the held session ends. A test either
 * starts the loader as the shelf would and follows the intent it starts, or builds the reader
 * directly from readerIntent. It then polls with settleMain until the page widget's text reaches
 * the expected chapter. Page turns go through turn() or tap(), and both advance the main looper's
 * clock one second before the next step.
 */
package com.belroto.meb.reader.epub

import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import org.geometerplus.zlibrary.core.view.ZLViewEnums
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.reader.model.ReaderTheme
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget
import org.robolectric.android.controller.ActivityController
import com.belroto.meb.ASKEpubViewerActivity
import com.belroto.meb.MebEpubFBReaderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import stubserver.StubServer
import unnamed.BookDownloader
import unnamed.BuyerOnABuyPage
import unnamed.TitleDialogFragment
import unnamed.FileFormat
import unnamed.ReaderIntents
import unnamed.ServiceLocator
import unnamed.SettingManager
import unnamed.ShelfBooks
import unnamed.fileOf
import unnamed.runDb
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice

/** An EPUB book of alice's shelf, downloaded from the stand-in server and opened as the shelf opens it. */
@RunWith(RobolectricTestRunner::class)
class EpubReaderTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The book downloaded before each test; readerIntent and openFromTheShelf use it unless told
     * otherwise.
     */
    private val bookId = 101

    /**
     * Sign-in comes first because download syncs and reads the signed-in user's shelf.
     */
    @Before
    fun downloaded() {
        signInAlice()
        download(bookId)
    }

    /** The book of the signed-in user's shelf is downloaded, to be read from its first chapter. */
    private fun download(bookId: Int) {
        // The sync runs asynchronously. The next line polls the shelf until the book shows up, and
        // settleMain returns silently if it never does.
        ServiceLocator.bookRepository().sync()
        settleMain { ShelfBooks.load().any { it.bookId == bookId } }
        // If the book never reached the shelf, first throws here and the setup fails instead of
        // downloading nothing.
        val download = ServiceLocator.mebDownloadManager().download(ShelfBooks.load().first { it.bookId == bookId })
        // up to a minute: a busy machine serves the book slowly
        repeat(6) { settleMain { download.state == BookDownloader.State.DONE } }
        // Each test reads the book from its first chapter, with no bookmarks
        runDb(Unit) { execSQL("UPDATE mybooks SET current_chapter = 0, current_page = 0, current_page_position = NULL, bookmark = NULL WHERE book_id = ?", arrayOf(bookId)) }
    }

    /**
     * Ends the session whose token the user manager holds, and does nothing when there is none.
     */
    @After
    fun signOut() = signOutAlice()

    /** The loader, started as the shelf starts it. */
    private fun openFromTheShelf(): ASKEpubViewerActivity {
        // Emptied so that the polling in the tests sees only the intents the loader starts.
        shadowOf(app).clearNextStartedActivities()
        // ReaderIntents.create returns a nullable intent; the !! turns a null into an immediate
        // failure.
        return Robolectric.buildActivity(ASKEpubViewerActivity::class.java, ReaderIntents.create(app, FileFormat.EPUB, bookId, true, null, false, null, null, null)!!).setup().get()
    }

    @Test
    fun theLoaderUnwrapsTheBooksKeyFromTheServiceAndTheReaderOpensOnItsFirstPage() {
        // Building the loader with setup() runs its whole start, which goes on to fetch the key
        // and start the reader.
        val loader = openFromTheShelf()
        lateinit var started: Intent
        // Each poll pops one started intent and keeps it only if it targets the reader. If none
        // arrives in time, reading the lateinit started throws, failing the test.
        settleMain { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MebEpubFBReaderActivity::class.java.name }?.also { started = it } != null }
        // the key the service wrapped (the user id, the user key, the book's key) comes out as the book's key
        assertTrue(started.getStringExtra("optKey")!!.endsWith("book-$bookId"))
        // the app's own hidden strings stay undecoded
        assertEquals("", unnamed.AppConfig.getCipherKey())
        // The loader finishes itself once it has handed the book to the reader.
        assertTrue(loader.isFinishing)
        // The reader is built from the very intent the loader started, so it reads the source path
        // and key the loader chose.
        val screen = reader(started).get()
        settleMain { screen.page().startsWith("Chapter 1") }
        assertTrue(screen.page().contains("The River Garden"))
    }

    @Test
    fun aBookWhoseKeyTheServiceDoesNotSendFailsWithTheLoadersMessageAndNoReaderOpens() {
        // signed in from a device the service gave no uuid, the user gets no key for the book
        signOutAlice()
        BuyerOnABuyPage("epub-reader-unknown-device", "alice", "1001")
        // Clearing the stored key of the downloaded row leaves the loader only the service to ask
        // for it.
        runDb(Unit) { execSQL("UPDATE mybooks SET enc_optkey = NULL WHERE book_id = ?", arrayOf(bookId)) }
        openFromTheShelf()
        // settleMain does not fail on timeout, so the assertion below is what fails if no dialog
        // appears.
        settleMain { ShadowDialog.getLatestDialog() != null }
        assertEquals("download was interrupted", ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Pops every intent left in the queue, so the list holds each activity started since
        // openFromTheShelf cleared it.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(MebEpubFBReaderActivity::class.java.name in started)
    }

    /** The reader's intent as the loader builds it once it has the book's key (the stand-in's books have none). */
    private fun readerIntent(file: File = ShelfBooks.fileOf(bookId, "mpub"), id: Int = bookId): Intent {
        // The book folder is the file's parent, so a file other than the default book, such as the
        // damaged one, is read from its own folder.
        return Intent(app, MebEpubFBReaderActivity::class.java).putExtra("bookIdStr", "$id").putExtra("bookName", "The River Garden")
            .putExtra("source", file.path).putExtra("bookFolderPath", file.parent).putExtra("optKey", "").putExtra("preOptKey", "")
    }

    /**
     * setup() runs create, start and resume, and visible() also shows the window, so the page
     * widget is laid out and has a size for taps.
     */
    private fun reader(intent: Intent = readerIntent()): ActivityController<MebEpubFBReaderActivity> =
        Robolectric.buildActivity(MebEpubFBReaderActivity::class.java, intent).setup().visible()

    /**
     * The tests identify a chapter by the prefix of the page widget's text.
     */
    private fun MebEpubFBReaderActivity.page() = findViewById<ZLAndroidWidget>(R.id.main_view)!!.text.toString()

    /** A page turn as the reader makes it (animatePageTurn), then the 800 ms that a turn from a chapter's edge holds the next. */
    private fun MebEpubFBReaderActivity.turn() {
        animatePageTurn(ZLViewEnums.PageIndex.next, ZLViewEnums.Direction.rightToLeft)
        // idleFor moves the looper's clock forward 1000 ms, 200 ms past the 800 ms hold, and runs
        // everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun theReaderTurnsIntoTheNextChapterKeepsItsPlaceAndEndsInTheEndOfBookDialog() {
        val first = reader()
        val screen = first.get()
        settleMain { screen.page().startsWith("Chapter 1") }
        assertFalse(screen.isFinishing)
        screen.turn()
        settleMain { screen.page().startsWith("Chapter 2") }
        // currentChapter counts from 0, so the second chapter is 1.
        assertEquals(1, screen.currentChapter)
        // Destroying the first reader fully before the second starts is what lets the second one
        // open at the saved place.
        first.pause().stop().destroy()

        val again = reader().get()
        settleMain { again.page().startsWith("Chapter 2") }
        assertEquals("the book opens again where it was left", 1, again.currentChapter)
        // From chapter 2 one turn leads to chapter 3, and a turn from there ends the book.
        again.turn()
        settleMain { again.page().startsWith("Chapter 3") }
        again.turn()
        settleMain { again.endOfBookDialog?.isAdded == true }
        // The dialog field and the fragment added under tag end_of_book_dialog must be the same
        // instance.
        assertSame(again.endOfBookDialog, again.supportFragmentManager.findFragmentByTag("end_of_book_dialog"))
        // A book of no series (the store has no detail of it) has no next issue: the dialog's row says so
        val rows = again.endOfBookDialog!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The rows fill asynchronously. settleMain returns silently on timeout, so the check is
        // asserted again.
        settleMain { app.getString(R.string.end_of_book_no_next_issue_text) in rows.texts() }
        assertTrue(app.getString(R.string.end_of_book_no_next_issue_text) in rows.texts())
    }

    /** The texts of the list's rows, top to bottom, as the views show them. */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theEndOfABookOfASeriesOffersItsNextIssueWhichOpensItsDetailPage() {
        // dan's book is the first issue of the store's series Sea Cats, whose second issue (503) is in the store only
        signOutAlice()
        // The setup's alice session ends and dan is signed in through BuyerOnABuyPage with user id
        // 1004.
        BuyerOnABuyPage("epub-reader-dan", "dan", "1004")
        // the name the reader marks its pages with, as the sign-in keeps it
        runDb(Unit) { execSQL("UPDATE users SET display_name = 'Dan S.'") }
        // Called after the row changed, so the user manager reads the current user again.
        unnamed.AppContainer.userManager().getCurrentUserWithDefaults(true)
        // Downloads dan's book 501 through his own shelf; the book 101 downloaded in the setup
        // stays unused.
        download(501)
        val screen = reader(readerIntent(ShelfBooks.fileOf(501, "mpub"), 501)).get()
        settleMain { screen.page().startsWith("Chapter 1") }
        // Three turns go from chapter 1 through chapters 2 and 3, and the third turn reaches the
        // end-of-book dialog.
        screen.turn()
        settleMain { screen.page().startsWith("Chapter 2") }
        screen.turn()
        settleMain { screen.page().startsWith("Chapter 3") }
        screen.turn()
        settleMain { screen.endOfBookDialog?.isAdded == true }
        val rows = screen.endOfBookDialog!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        settleMain { "Sea Cats 2" in rows.texts() }
        assertFalse(app.getString(R.string.end_of_book_no_next_issue_text) in rows.texts())
        // The first row anywhere in whose views the text Sea Cats 2 appears.
        val nextIssue = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Sea Cats 2" in it.texts() }
        assertEquals(app.getString(R.string.end_of_book_buy_text), nextIssue.findViewById<TextView>(R.id.bookActionButton)!!.text.toString())
        // Emptied so that the next read returns what the row's click starts.
        shadowOf(app).clearNextStartedActivities()
        // A click on the row itself opens the main screen on the store's detail page of issue 503.
        nextIssue.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(com.belroto.meb.main.MainActivity::class.java.name, opened.component?.className)
        assertEquals("meb://store/book_detail/503", opened.getStringExtra("activity_navigation_uri"))
        // its button buys it: the book goes into the cart, and the buy dialog shows over the reader
        nextIssue.findViewById<View>(R.id.bookActionButton)!!.performClick()
        fun buyDialog() = screen.supportFragmentManager.fragments.filterIsInstance<TitleDialogFragment>().firstOrNull { it.tag == "" }
        settleMain { buyDialog() != null }
        assertEquals("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e25\u0e07\u0e15\u0e30\u0e01\u0e23\u0e49\u0e32\u0e41\u0e25\u0e49\u0e27", buyDialog()!!.title.get())
    }

    @Test
    fun inTheEpubLightModeTheReaderOpensTheBook() {
        // SettingManager is a process-wide singleton, so the finally block restores the mode even
        // when an assertion fails and later tests see the default.
        SettingManager.getInstance().setEpubLightMode(true)
        try {
            val screen = reader().get()
            settleMain { screen.page().startsWith("Chapter 1") }
            assertTrue(screen.page().contains("The River Garden"))
        } finally {
            SettingManager.getInstance().setEpubLightMode(false)
        }
    }

    @Test
    fun aTableOfContentsOpenWhenTheReaderIsRecreatedClosesAndOpensAgainWithTheBooksChapters() {
        val controller = reader()
        settleMain { controller.get().page().startsWith("Chapter 1") }
        // The table of contents is open when the activity is recreated.
        controller.get().showTocPopup()
        controller.recreate()
        val screen = controller.get()
        settleMain { screen.page().startsWith("Chapter 1") }
        fun toc() = screen.supportFragmentManager.findFragmentByTag("toc_dialog") as unnamed.TocDialog?
        assertEquals(null, toc())
        // After recreation the dialog is gone; opened again, it must list more than one entry.
        screen.showTocPopup()
        assertTrue((toc()!!.requireView() as android.widget.ListView).adapter.count > 1)
    }

    @Test
    fun theThemeSelectorChangesTheReadersTheme() {
        val screen = reader().get()
        settleMain { screen.page().startsWith("Chapter 1") }
        // A reader opened without a chosen theme starts in NORMAL.
        assertEquals(ReaderTheme.NORMAL, screen.readerTheme)
        screen.findViewById<View>(R.id.readerThemeButton)!!.performClick()
        // The theme dialog opens asynchronously, so the click on its dark option waits until the
        // dialog is showing.
        settleMain { screen.themeDialog?.isShowing == true }
        screen.themeDialog!!.findViewById<View>(R.id.themeDark)!!.performClick()
        settleMain { screen.readerTheme == ReaderTheme.DARK }
        assertEquals(ReaderTheme.DARK, screen.readerTheme)
    }

    @Test
    fun aBookmarkAddedShowsInTheBookmarkListAndItsRowGoesBackToIt() {
        val screen = reader().get()
        settleMain { screen.page().startsWith("Chapter 1") }
        screen.turn()
        settleMain { screen.page().startsWith("Chapter 2") }
        // Bookmarked from a page of chapter index 1, so the new row's title begins with that
        // chapter's title.
        screen.findViewById<View>(R.id.readerBookmarkButton)!!.performClick()
        settleMain { screen.bookmarkDialog.isAdded }
        val dialog = screen.bookmarkDialog.requireView()
        dialog.findViewById<View>(R.id.addBookmarkButton)!!.performClick()
        val list = dialog.findViewById<RecyclerView>(R.id.bookmarkList)!!
        settleMain { list.childCount > 0 }
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.bookmarkTitle)!!.text.toString() }
        // Each test resets the bookmarks in its setup, so exactly one row must be listed.
        assertEquals(1, rows.size)
        assertTrue(rows.single().startsWith(screen.getChapterTitle(1) + " - p."))

        screen.bookmarkDialog.dismiss()
        // A direct turn back into chapter 1, followed by the same one-second idle that turn()
        // uses.
        screen.animatePageTurn(ZLViewEnums.PageIndex.previous, ZLViewEnums.Direction.rightToLeft)
        settleMain { screen.page().startsWith("Chapter 1") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.readerBookmarkButton)!!.performClick()
        settleMain { screen.bookmarkDialog.isAdded }
        val row = screen.bookmarkDialog.requireView().findViewById<RecyclerView>(R.id.bookmarkList)!!
        settleMain { row.childCount > 0 }
        // A tap on the row's title jumps back to the bookmarked chapter and closes the dialog.
        row.getChildAt(0).findViewById<View>(R.id.bookmarkTitle)!!.performClick()
        settleMain { screen.page().startsWith("Chapter 2") }
        assertEquals(1, screen.currentChapter)
        assertFalse(screen.bookmarkDialog.isAdded)
    }

    /** A finger's tap at x, halfway down the view. */
    private fun View.tap(x: Float) {
        // The press and the release are both at mid-height and 50 ms apart, with no movement, so
        // the reader sees a tap, not a swipe.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, height / 2f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, height / 2f, 0))
        // Idles one second, like turn(), so a turn the tap starts finishes before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun aTapOnThePagesRightHalfTurnsForwardAndOnItsLeftHalfBack() {
        val screen = reader().get()
        settleMain { screen.page().startsWith("Chapter 1") }
        val page = screen.findViewById<ZLAndroidWidget>(R.id.main_view)!!
        // Three quarters of the width lies in the right half, so the tap turns forward.
        page.tap(page.width * 0.75f)
        settleMain { screen.page().startsWith("Chapter 2") }
        assertEquals(1, screen.currentChapter)
        // A quarter of the width lies in the left half, so the tap turns back.
        page.tap(page.width * 0.25f)
        settleMain { screen.page().startsWith("Chapter 1") }
        assertEquals(0, screen.currentChapter)
    }

    @Test
    fun aDamagedFileGivesTheReadersMessageAndTheReaderCloses() {
        // Lives beside the real book, so the reader's folder extra points to a folder that exists.
        val damaged = File(ShelfBooks.fileOf(bookId, "mpub").parentFile, "damaged.mpub").apply { writeText("not a book") }
        // Only create() runs, because the reader finishes inside onCreate when the file is not a
        // book.
        val controller = Robolectric.buildActivity(MebEpubFBReaderActivity::class.java, readerIntent(damaged)).create()
        assertTrue(controller.get().isFinishing())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0e44\u0e1f\u0e25\u0e4c\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e40\u0e2a\u0e35\u0e22"))
        // Finished in its start, the reader goes straight to its end, as Android takes it
        controller.destroy()
    }
}
