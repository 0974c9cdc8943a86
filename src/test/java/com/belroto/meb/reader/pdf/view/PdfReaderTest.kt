/*
 * Robolectric tests for the PDF reader. Each test writes or downloads a book, opens it through
 * ASKPdfViewerActivity with the same intent the shelf builds, and then drives the
 * PdfReaderActivity that this loader starts. The @Before step resets the users and mybooks tables
 * so the signed-in user owns book 501. writeBook puts a PDFBox-made PDF at the pack path, and
 * settle pumps the main looper until a condition holds. Page checks read the current page's
 * ImageView bitmap or its TextViews, while the sync tests fetch book 103 from StubServer and
 * compare two reader instances across pause and resume.
 */
package com.belroto.meb.reader.pdf.view

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.ASKPdfViewerActivity
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.ASKSecurity
import unnamed.FileFormat
import unnamed.GlobalVariables
import unnamed.ReaderIntents
import unnamed.ValidityHash
import unnamed.runDb
import unnamed.BookDownloader
import unnamed.ServiceLocator
import unnamed.ShelfBooks
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice
import stubserver.StubServer
import java.io.File

/** A downloaded PDF book opened from the shelf's entry (ReaderIntents), read, paged and opened again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfReaderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same id goes into the mybooks row, the pack file path and the reader intent, so all
     * three refer to one book.
     */
    private val bookId = 501

    @Before
    fun signedInWithABookOnTheShelf() {
        AppLogger.init(app)
        AppConfig.initPaths(app)
        File(AppConfig.getDatabaseDir()).mkdirs()
        // Both tables are emptied first so rows from an earlier test do not carry over or add a
        // second row for the same book.
        runDb(Unit) {
            execSQL("DELETE FROM users")
            execSQL("DELETE FROM mybooks")
            insert("users", null, ContentValues().apply {
                put("user_name", "alice")
                put("enc_token", ASKSecurity.encodeUserToken("token-1", "alice"))
                put("email", "alice@example.com")
                // The user id is stored Base64-encoded; its plain value 101 is also the first
                // folder of packFile's path.
                put("enc_user_id", android.util.Base64.encodeToString("101".toByteArray(), android.util.Base64.DEFAULT))
            })
            insert("mybooks", null, ContentValues().apply {
                put("user_name", "alice")
                put("book_id", bookId)
                put("book_name", "Three Pages")
                put("file_type", "meb")
                put("valid_through_date", "")
                // The validation hash is computed from the same user name, book id and empty date
                // that the row holds, so its arguments must change together with those fields.
                put("valid_through_validation", ValidityHash.compute("alice", bookId, "", 0))
            })
        }
        // Drops any current user cached by an earlier test and asks for it again, now that the new
        // rows are in place.
        AppContainer.userManager().setCurrentUser(null)
        AppContainer.userManager().getCurrentUser()
    }

    /**
     * The path is the book root, then the user id folder, then the book id folder; the name pads
     * the id with zeros, so 501 gives 0000000501_0.meb.
     */
    private fun packFile() = File(GlobalVariables.getBookRootPath() + "101/$bookId/0000000${bookId}_0.meb")

    private fun writeBook(pages: Int) {
        packFile().parentFile!!.mkdirs()
        // Each page is A5 with "Page n" in 48pt Helvetica Bold placed in its upper part, so a
        // rendered page shows dark text on white; the .meb name holds plain PDF bytes.
        PDDocument().use { doc ->
            repeat(pages) { n ->
                val page = PDPage(PDRectangle.A5)
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    it.beginText()
                    it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 48f)
                    it.newLineAtOffset(40f, 400f)
                    it.showText("Page ${n + 1}")
                    it.endText()
                }
            }
            doc.save(packFile())
        }
    }

    /**
     * Runs queued main-looper work up to 300 times with 20 ms pauses, about six seconds plus the
     * idling, and returns as soon as until() is true. It never fails on its own, so the assertion
     * after it is what reports a timeout.
     */
    private fun settle(until: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Opens the book as the shelf does and returns the reader the loader started, or null. */
    private fun open(): ActivityController<PdfReaderActivity>? {
        // The !! fails the test at once if ReaderIntents.create returns null.
        val intent = ReaderIntents.create(app, FileFormat.PDF, bookId, true, null, false, null, null, null)!!
        val loader = Robolectric.buildActivity(ASKPdfViewerActivity::class.java, intent).setup().get()
        // The reader is whatever activity the loader started during setup; if it started none, the
        // result is null.
        val started: Intent = shadowOf(loader).nextStartedActivity ?: return null
        return Robolectric.buildActivity(PdfReaderActivity::class.java, started).setup().visible()
    }

    private fun PdfReaderActivity.pageBitmap(): Bitmap? {
        // Looks only at direct children of the current page view and takes the first ImageView
        // whose drawable is a BitmapDrawable.
        val page = readerView.getCurrentView() as? ViewGroup ?: return null
        return (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<ImageView>()
            .firstNotNullOfOrNull { (it.drawable as? BitmapDrawable)?.bitmap }
    }

    /** How many pixels are dark (the text) and how many light (the paper). */
    private fun Bitmap.inkAndPaper(): Pair<Int, Int> {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        // Fully transparent pixels are skipped so they count as neither ink nor paper. Red alone
        // serves as brightness, which is enough for black on white, and reds from 100 to 200 count
        // as neither.
        val opaque = pixels.filter { android.graphics.Color.alpha(it) > 0 }
        return opaque.count { android.graphics.Color.red(it) < 100 } to opaque.count { android.graphics.Color.red(it) > 200 }
    }

    @Test
    fun aDownloadedPdfOpensAtItsFirstPagePagesAndKeepsItsPlace() {
        writeBook(3)
        val controller = open()!!
        val reader = controller.get()
        // Waits until the bitmap has dark pixels, not merely until a bitmap exists.
        settle { (reader.pageBitmap()?.inkAndPaper()?.first ?: 0) > 0 }
        assertEquals(0, reader.readerView.getDisplayedViewIndex())
        assertEquals(3, reader.readerView.adapter!!.count)
        val (ink, paper) = reader.pageBitmap()!!.inkAndPaper()
        // paper > ink * 5 demands a mostly white page: 1,000 dark pixels pass only with more than
        // 5,000 light ones.
        assertTrue("the first page is drawn from the file: its text on white paper", ink > 0 && paper > ink * 5)

        // Two steps forward and then one back should leave index 1; the test waits for currentPage
        // 2 before stepping back so the moves do not overlap.
        reader.readerView.moveToNext()
        reader.readerView.moveToNext()
        settle { reader.currentPage == 2 }
        reader.readerView.moveToPrevious()
        settle { reader.currentPage == 1 }
        assertEquals(1, reader.readerView.getDisplayedViewIndex())

        // The first reader is destroyed before the second opens, so the second can only take its
        // page from what the first stored.
        controller.pause().stop().destroy()
        val again = open()!!.get()
        settle { again.readerView.getCurrentView() != null }
        assertEquals("opened again at the page left", 1, again.readerView.getDisplayedViewIndex())
    }

    /** The texts shown on the reader's current page. */
    private fun PdfReaderActivity.pageTexts(): List<String> {
        val page = readerView.getCurrentView() as? ViewGroup ?: return emptyList()
        return (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
    }

    @Test
    fun aMissingOrDamagedPackShowsTheReadersMissingPageMessage() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        // Takes the device offline both ways: the active network info is cleared and every
        // registered network callback is told the network was lost.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        // The expected text is the no-internet message and the retry hint joined by a newline, and
        // it must be the only TextView text on the page.
        val message = app.getString(R.string.no_internet_message) + "\n" + app.getString(R.string.tap_to_retry)
        // No pack has been written in this test yet, so this open covers the missing file.
        val missing = open()!!.get()
        settle { message in missing.pageTexts() }
        assertEquals(listOf(message), missing.pageTexts())
        packFile().parentFile!!.mkdirs()
        // A file that exists but is not a PDF must give the same message as a missing one.
        packFile().writeText("not a PDF")
        val damaged = open()!!.get()
        settle { message in damaged.pageTexts() }
        assertEquals(listOf(message), damaged.pageTexts())
    }

    /** alice's PDF book of the stand-in server's shelf, downloaded as the shelf downloads it. */
    private fun downloadedFromTheService(): Int {
        // Starts StubServer, replaces the users table with a real sign-in, syncs the shelf and
        // waits for book 103 to be listed before downloading it.
        StubServer.startForApp()
        runDb(Unit) { execSQL("DELETE FROM users") }
        signInAlice()
        ServiceLocator.bookRepository().sync()
        settleMain { ShelfBooks.load().any { it.bookId == 103 } }
        val download = ServiceLocator.mebDownloadManager().download(ShelfBooks.load().first { it.bookId == 103 })
        // up to a minute: a busy machine serves the book slowly
        repeat(6) { settleMain { download.state == BookDownloader.State.DONE } }
        return 103
    }

    private fun openBook(id: Int): ActivityController<PdfReaderActivity> {
        val intent = ReaderIntents.create(app, FileFormat.PDF, id, true, null, false, null, null, null)!!
        val loader = Robolectric.buildActivity(ASKPdfViewerActivity::class.java, intent).setup().get()
        // Unlike open(), a loader that starts nothing is not turned into null here.
        return Robolectric.buildActivity(PdfReaderActivity::class.java, shadowOf(loader).nextStartedActivity).setup().visible()
    }

    @Test
    fun withReadingPlacesSyncedTheReaderGoesBackToThePageLastReadOnAnotherDevice() {
        val id = downloadedFromTheService()
        try {
            // Syncing is switched on inside try so the finally block turns it off and signs out
            // even when an assertion fails.
            AppContainer.settings().setSyncReadingPage(true)
            val here = openBook(id)
            val reader = here.get()
            settle { reader.readerView.getCurrentView() != null }
            here.pause()
            // Waiting for isSettingCurrentPage to clear lets any page write started by the pause
            // finish before the second reader runs.
            settle { !reader.isSettingCurrentPage }
            // While it is left here, the book is read on to its third page elsewhere
            val elsewhere = openBook(id)
            settle { elsewhere.get().readerView.getCurrentView() != null }
            elsewhere.get().readerView.moveToNext()
            elsewhere.get().readerView.moveToNext()
            settle { elsewhere.get().currentPage == 2 }
            elsewhere.pause()
            settle { !elsewhere.get().isSettingCurrentPage }
            elsewhere.stop().destroy()

            // The first reader is still at 0 before resume, so a later move to 2 can only come
            // from the resume.
            assertEquals(0, reader.readerView.getDisplayedViewIndex())
            here.resume()
            settle { reader.readerView.getDisplayedViewIndex() == 2 }
            assertEquals("the page kept at the service", 2, reader.readerView.getDisplayedViewIndex())
        } finally {
            AppContainer.settings().setSyncReadingPage(false)
            signOutAlice()
        }
    }

    @Test
    fun aSignedOutSessionLeavesTheReaderOnItsOwnPage() {
        val id = downloadedFromTheService()
        AppContainer.settings().setSyncReadingPage(true)
        try {
            val controller = openBook(id)
            val reader = controller.get()
            settle { reader.readerView.getCurrentView() != null }
            // Signing out between opening and the pause/resume leaves no session to sync with, so
            // the reader must finish opening and stay on page 0.
            signOutAlice()
            controller.pause()
            controller.resume()
            settle { !reader.isOpeningBook }
            assertFalse(reader.isOpeningBook)
            assertEquals(0, reader.readerView.getDisplayedViewIndex())
        } finally {
            AppContainer.settings().setSyncReadingPage(false)
        }
    }
}
