package com.belroto.meb.audiobook.ui

import android.content.ContentValues
import android.os.Looper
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.AudioFiles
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
        val token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        val chapters = (1..3).joinToString(",", "[", "]") {
            """{"chapter_id": ${500 + it}, "chapter_name": "Chapter $it", "sequence_no": $it, "duration": ${if (it == 1) 3 else 10}, "file_count": 1}"""
        }
        runDb(Unit) {
            execSQL("DELETE FROM users"); execSQL("DELETE FROM mybooks")
            insert("users", null, ContentValues().apply {
                put("user_name", "alice"); put("enc_token", ASKSecurity.encodeUserToken(token, "alice"))
                put("enc_user_id", android.util.Base64.encodeToString("1001".toByteArray(), android.util.Base64.DEFAULT))
            })
            insert("mybooks", null, ContentValues().apply {
                put("user_name", "alice"); put("book_id", 103); put("file_type", "mp3meb"); put("book_name", "Night Trains")
                put("audio_chapter_list", chapters); put("audio_chapter_count", 3)
            })
        }
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        // chapters 1 and 2 are downloaded, chapter 3 is not
        AudioBookRecords.folder(103).apply { deleteRecursively(); mkdirs() }
        File(AudioBookRecords.folder(103), "501_1.mp3meb").writeBytes(AudioFiles.silence(3))
        File(AudioBookRecords.folder(103), "502_1.mp3meb").writeBytes(AudioFiles.silence(10))
    }

    private fun open(): ActivityController<AudioBookActivity> {
        val intent = ReaderIntents.create(app, FileFormat.AUDIO, 103, true, null, false, null, null, null)!!
        return Robolectric.buildActivity(AudioBookActivity::class.java, intent).setup()
    }

    private fun idle(seconds: Double) = repeat((seconds * 10).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { if (done()) return; idle(0.1) }
        throw AssertionError(what)
    }

    private fun AudioBookActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun playsTheChaptersOneAfterAnotherKeepsABookmarkAndComesBackToThePlace() {
        val first = open()
        val screen = first.get()
        assertEquals("Night Trains", screen.text(R.id.bookTitle))
        assertEquals(3, screen.requireViewById<ListView>(R.id.chapterList).adapter.count)
        assertEquals("Chapter 1", screen.text(R.id.chapterTitle))

        screen.requireViewById<android.view.View>(R.id.playButton).performClick()
        waitFor("the next chapter follows, its position moves") {
            screen.text(R.id.chapterTitle) == "Chapter 2" && screen.text(R.id.positionText) != "0:00"
        }
        screen.requireViewById<android.view.View>(R.id.playButton).performClick() // pause
        screen.requireViewById<android.view.View>(R.id.bookmarkButton).performClick()
        val place = screen.text(R.id.positionText)
        assertEquals("Bookmark: Chapter 2 at $place", screen.text(R.id.bookmarksView))
        first.pause().stop().destroy()

        val again = open().get()
        assertEquals("Chapter 2", again.text(R.id.chapterTitle))
        assertEquals(place, again.text(R.id.positionText))
        assertEquals("Bookmark: Chapter 2 at $place", again.text(R.id.bookmarksView))
    }

    @Test
    fun aChapterThatIsNotDownloadedGivesTheMessage() {
        val screen = open().get()
        val list = screen.requireViewById<ListView>(R.id.chapterList)
        list.performItemClick(null, 2, 0)
        waitFor("the message") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.audio_chapter_not_downloaded), shadowOf(dialog).message.toString())
        assertEquals("Chapter 1", screen.text(R.id.chapterTitle))
    }
}
