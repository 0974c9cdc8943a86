/*
 * Opens an audiobook through ReaderIntents into AudioBookActivity under Robolectric. It checks
 * download, playback across chapters, a bookmark that comes back on the second open, the offline
 * message for a chapter not on disk, and refusal of a book not on the shelf. Before each test a
 * real sign-in against StubServer gives a token, which is written with the user and one book row
 * (id 105) into the local database. The book's download folder is then removed. The offline test
 * shuts the server out through a system property, which @After clears.
 */
package com.belroto.meb.audiobook.ui

import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.ASKSecurity
import unnamed.CryptoUtils
import unnamed.FileFormat
import unnamed.ReaderIntents
import unnamed.runDb

/** An audiobook on alice's shelf opened as the shelf opens it (ReaderIntents), played by ExoPlayer under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class AudioBookActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        StubServer.startForApp()
        AppLogger.init(app)
        AppConfig.initPaths(app)
        File(AppConfig.getDatabaseDir()).mkdirs()
        // Blocks up to 20 seconds for the sign-in. A failure callback fails setup with the
        // server's description.
        val token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        // Both tables are emptied first, so rows from earlier tests cannot add a second user or
        // book. The token is stored encoded with ASKSecurity, and the user id is Base64-encoded.
        runDb(Unit) {
            execSQL("DELETE FROM users"); execSQL("DELETE FROM mybooks")
            insert("users", null, ContentValues().apply {
                put("user_name", "alice"); put("enc_token", ASKSecurity.encodeUserToken(token, "alice"))
                put("enc_user_id", android.util.Base64.encodeToString("1001".toByteArray(), android.util.Base64.DEFAULT))
            })
            insert("mybooks", null, ContentValues().apply {
                put("user_name", "alice"); put("book_id", 105); put("file_type", "mp3meb"); put("book_name", "Songs of the Rain")
            })
        }
        // Reads the current user only after the rows above exist, so the activity opens with the
        // signed-in user in place.
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        AudioBookRecords.folder(105).deleteRecursively()
    }

    @After
    fun online() {
        System.clearProperty("meb.stub.unavailable")
    }

    private fun open(): ActivityController<AudioBookActivity> {
        val intent = ReaderIntents.create(app, FileFormat.AUDIO, 105, true, null, false, null, null, null)!!
        return Robolectric.buildActivity(AudioBookActivity::class.java, intent).setup()
    }

    /**
     * Each step sleeps 100 ms of real time for background threads, then advances the main looper's
     * clock by 100 ms. For example, 0.1 gives one step and 2.5 gives 25.
     */
    private fun idle(seconds: Double) = repeat((seconds * 10).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Checks first, then idles one 0.1 s step per round for up to 100 rounds, about 10
        // seconds. It throws AssertionError with the description if the condition never holds.
        repeat(100) { if (done()) return; idle(0.1) }
        throw AssertionError(what)
    }

    private fun AudioBookActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Zero while the list has no adapter yet.
     */
    private fun AudioBookActivity.chapters() = requireViewById<ListView>(R.id.chapterList).adapter?.count ?: 0

    @Test
    fun downloadsAndPlaysTheChaptersOneAfterAnotherKeepsABookmarkAndComesBackToThePlace() {
        val first = open()
        val screen = first.get()
        assertEquals("Songs of the Rain", screen.text(R.id.bookTitle))
        waitFor("the chapters of the download start") { screen.chapters() == 3 }
        assertEquals("The First Rain", screen.text(R.id.chapterTitle))

        screen.requireViewById<View>(R.id.playButton).performClick()
        // Both parts must hold: the second chapter's title shows that playback moved on from the
        // first, and a position off 0:00 shows that the second chapter is playing.
        waitFor("the next chapter follows, its position moves") {
            screen.text(R.id.chapterTitle) == "Under the Eaves" && screen.text(R.id.positionText) != "0:00"
        }
        assertTrue(File(AudioBookRecords.folder(105), "1052_1.mp3meb").exists())
        screen.requireViewById<View>(R.id.playButton).performClick() // pause
        screen.requireViewById<View>(R.id.bookmarkButton).performClick()
        // The position is read after pausing, so the same text must appear in the bookmark line
        // and, after reopening, in the position view.
        val place = screen.text(R.id.positionText)
        assertEquals("Bookmark: Under the Eaves at $place", screen.text(R.id.bookmarksView))
        // The first activity goes through pause, stop and destroy before the second open, so the
        // second screen is a new instance with only what was kept.
        first.pause().stop().destroy()

        val again = open().get()
        waitFor("the chapters") { again.chapters() == 3 }
        assertEquals("Under the Eaves", again.text(R.id.chapterTitle))
        assertEquals(place, again.text(R.id.positionText))
        assertEquals("Bookmark: Under the Eaves at $place", again.text(R.id.bookmarksView))
    }

    @Test
    fun offlineAChapterThatIsNotDownloadedGivesTheMessage() {
        // the chapters kept from an earlier open; the service can't be reached now
        runDb(Unit) {
            // The kept list has one chapter, so the screen can list it while the server cannot be
            // reached.
            update("mybooks", ContentValues().apply {
                put("audio_chapter_list", """[{"chapter_id": 1051, "chapter_name": "The First Rain", "sequence_no": 1, "duration": 3, "file_count": 1}]""")
            }, "book_id = 105", null)
        }
        System.setProperty("meb.stub.unavailable", "true")
        val screen = open().get()
        waitFor("the kept chapters") { screen.chapters() == 1 }
        // Tapping the only chapter, whose file was never downloaded, must raise the alert with
        // that message.
        screen.requireViewById<ListView>(R.id.chapterList).performItemClick(null, 0, 0)
        waitFor("the message") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(screen.getString(R.string.audio_chapter_not_downloaded), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aBookThatIsNotOnTheUsersShelfDoesNotOpen() {
        // No mybooks row has id 999, so the activity finishes during setup.
        val intent = ReaderIntents.create(app, FileFormat.AUDIO, 999, true, null, false, null, null, null)!!
        assertTrue(Robolectric.buildActivity(AudioBookActivity::class.java, intent).setup().get().isFinishing)
    }
}
