package com.belroto.meb.reader.epub

import android.widget.TextView
import com.belroto.meb.ASKEpubViewerActivity
import com.belroto.meb.MebEpubFBReaderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import unnamed.BookDownloader
import unnamed.FileFormat
import unnamed.ReaderIntents
import unnamed.ServiceLocator
import unnamed.ShelfBooks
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

    private val app get() = RuntimeEnvironment.getApplication()
    private val bookId = 101

    @Before
    fun downloaded() {
        signInAlice()
        ServiceLocator.bookRepository().sync()
        settleMain { ShelfBooks.load().any { it.bookId == bookId } }
        val download = ServiceLocator.mebDownloadManager().download(ShelfBooks.load().first { it.bookId == bookId })
        settleMain { download.state == BookDownloader.State.DONE }
    }

    @After
    fun signOut() = signOutAlice()

    @Test
    fun aBookWhoseKeyCannotBeHadFailsWithTheLoadersMessageAndNoReaderOpens() {
        val intent = ReaderIntents.create(app, FileFormat.EPUB, bookId, true, null, false, null, null, null)!!
        val loader = Robolectric.buildActivity(ASKEpubViewerActivity::class.java, intent).setup().get()
        settleMain { ShadowDialog.getLatestDialog() != null }
        assertEquals("download was interrupted", ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(MebEpubFBReaderActivity::class.java.name in started)
    }
}
