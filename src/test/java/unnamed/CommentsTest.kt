package unnamed

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** A book's comments and the votes on them, against the stand-in service, as alice. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    private val spoilers = SpoilerSettings(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE))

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

    @Test
    fun aVoteChangesTheCountAndTakingItBackUndoesIt() = runBlocking {
        val key = "c-503-1"
        val before = LoadFullComments(503, spoilers).execute(1, false).success!!.comments.single { it.comment_key == key }.vote_count!!
        assertEquals(before + 1, CommentApi.voteComment(key, true).success!!.voteData!!.vote_count)
        assertEquals(before + 1, LoadFullComments(503, spoilers).execute(1, false).success!!.comments.single { it.comment_key == key }.vote_count)
        assertEquals(before, CommentApi.voteComment(key, false).success!!.voteData!!.vote_count)
        assertTrue(CommentApi.voteComment("no-such-comment", true).failure!!.startsWith("COMMENTNotFoundComment"))
        System.setProperty("meb.stub.unavailable", "true")
        assertTrue(CommentApi.voteComment(key, true).isFailure)
        assertTrue(LoadFullComments(503, spoilers).execute(1, false).isFailure)
    }
}
