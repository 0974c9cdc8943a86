/*
 * Exercises a book's comment list and votes through GetCommentsByBookId and CommentApi, and posts
 * reviews through the write-comment dialog opened on MainActivity. The AliceSignedIn rule signs
 * the user in around each test. Reviews are posted by filling in the dialog's bound views and
 * clicking post, then read back through comments(), whose result depends on the spoiler setting
 * held in spoilers.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.text.Html
import androidx.databinding.DataBindingUtil
import com.belroto.meb.R
import com.belroto.meb.dialog.writecommentdialog.WriteCommentDialog
import com.belroto.meb.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A book's comments and the votes on them, against the stand-in service, as alice. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    /**
     * Built over the MyPrefs preferences file. The same object goes to every comment fetch, so
     * switching it changes what later fetches return.
     */
    private val spoilers = SpoilerSettings(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE))

    @get:Rule
    val alice = AliceSignedIn()

    @Test
    fun aVoteChangesTheCountAndTakingItBackUndoesIt() = runBlocking {
        // The comment's current count is read first, so the checks hold whatever votes it already
        // has: a count of 3 becomes 4 after voting and 3 again after the vote is taken back.
        val key = "c-503-1"
        val before = (comments(503).success as GetCommentsByBookId.CommentList.FullCommentList).comments.single { it.comment_key == key }.vote_count!!
        assertEquals(before + 1, CommentApi.voteComment(key, true).success!!.voteData!!.vote_count)
        assertEquals(before + 1, (comments(503).success as GetCommentsByBookId.CommentList.FullCommentList).comments.single { it.comment_key == key }.vote_count)
        assertEquals(before, CommentApi.voteComment(key, false).success!!.voteData!!.vote_count)
        // An unknown comment key fails with a message that begins with COMMENTNotFoundComment.
        assertTrue(CommentApi.voteComment("no-such-comment", true).failure!!.startsWith("COMMENTNotFoundComment"))
        System.setProperty("meb.stub.unavailable", "true")
        // Once the service is unreachable, both voting and listing fail.
        assertTrue(CommentApi.voteComment(key, true).isFailure)
        assertTrue(comments(503).isFailure)
    }

    /**
     * Blocks on the coroutine so that plain test code can call it, and it passes the same
     * arguments on every fetch.
     */
    private fun comments(bookId: Int) = runBlocking { GetCommentsByBookId(bookId, spoilers).execute(1, false) }

    /** The review dialog as the shelf opens it for a book, with no rating given yet. */
    private fun openReview(bookId: Int, name: String): WriteCommentDialogBindingBase {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navigateToWriteComment(bookId, name, 0)
        // Idling the looper commits the dialog fragment, so findFragmentByTag finds it and its
        // view already has a binding.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("WriteCommentDialog") as WriteCommentDialog
        return DataBindingUtil.getBinding(dialog.requireView())!!
    }

    @Test
    fun aReviewMarkedAsSpoilerComesWithoutItsTextUntilSpoilersAreShown() {
        val review = openReview(504, "Tomato Patch")
        review.rtbRating.rating = 2f
        review.commentEdittext.setText("The tomatoes win in the end.")
        // Marks the review as a spoiler before it is posted.
        review.spoilButton.performClick()
        review.postButton.performClick()
        // Posting completes asynchronously, and the posted toast is the sign that it finished.
        settleMain { ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(R.string.write_comment_posted) }
        fun mine() = (comments(504).success as GetCommentsByBookId.CommentList.FullCommentList).comments.first()
        // While spoilers are hidden, the fetched comment has no text and is_spoiled is 1.
        assertEquals(null to 1, mine().comment_detail to mine().is_spoiled)
        spoilers.setSpoilEnabled(true)
        // After spoilers are enabled, the same comment comes with its text as HTML, and fromHtml
        // turns it back into plain text.
        assertEquals("The tomatoes win in the end.", Html.fromHtml(mine().comment_detail, 0).toString().trim())
    }

    @Test
    fun aReviewAliceSendsShowsInTheBooksCommentsAndAnEmptyOneGetsTheMessage() {
        val app = RuntimeEnvironment.getApplication()
        val review = openReview(502, "Cat Care Basics")
        // Posting with neither text nor a rating is refused at once with the empty-comment toast,
        // without any wait on the looper.
        review.postButton.performClick()
        assertEquals(app.getString(R.string.error_comment_empty), ShadowToast.getTextOfLatestToast())
        review.rtbRating.rating = 4f
        review.commentEdittext.setText("Clear and kind advice.")
        review.postButton.performClick()
        settleMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.write_comment_posted) }
        // The first comment in the list is taken as the one just posted, and it carries the user's
        // display name and the rating of 4.
        val mine = (comments(502).success as GetCommentsByBookId.CommentList.FullCommentList).comments.first()
        assertEquals("Alice R." to 4, mine.user_name to mine.rating)
        assertEquals("Clear and kind advice.", Html.fromHtml(mine.comment_detail, 0).toString().trim())

        System.setProperty("meb.stub.unavailable", "true")
        // A new dialog with text but no rating passes the empty check and then fails on the
        // network, so text alone is enough to send a review.
        val offline = openReview(502, "Cat Care Basics")
        offline.commentEdittext.setText("Sent while offline.")
        offline.postButton.performClick()
        settleMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.book_detail_error_network_error) }
        assertEquals(app.getString(R.string.book_detail_error_network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(comments(502).isFailure)
    }
}
