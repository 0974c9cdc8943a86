/*
 * Follows and unfollows through the shared FollowManager, and checks both its local state and what
 * the service kept, the latter through a new instance synced from the service. Every call works
 * with callbacks, and await turns each one into a blocking call that returns null or the failure
 * message.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Following authors and series: AppContainer.getFollowManager() against the stand-in's follow list of the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class FollowManagerTest {
    /**
     * A getter, so each use asks AppContainer again rather than holding on to one instance.
     */
    private val follows get() = AppContainer.getFollowManager()

    @get:Rule
    val alice = AliceSignedIn()

    /** Runs the call and waits for its outcome: null on success, the message on failure. */
    private fun await(call: (() -> Unit, (String) -> Unit) -> Unit): String? {
        val done = CountDownLatch(1)
        var failure: String? = null
        call({ done.countDown() }, { failure = it; done.countDown() })
        // Fails the test if neither callback arrives within 10 seconds. The latch also makes the
        // failure written on the callback's thread visible here.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return failure
    }

    @Test
    fun aFollowedAuthorIsInTheUsersListUntilUnfollowed() {
        assertEquals(null, await { ok, failed -> follows.follow(FollowType.AUTHOR, "Mira Tan", "Mira Tan", ok, failed) })
        // After syncing, the new instance's answer comes from the service rather than from the
        // shared instance's memory.
        val fresh = FollowManager()
        assertEquals(null, await { ok, failed -> fresh.syncFollowing(ok, failed) })
        assertTrue(fresh.isFollowing(FollowType.AUTHOR, "Mira Tan"))
        assertFalse(follows.isFollowing(FollowType.SERIES, "901"))
        assertEquals(null, await { ok, failed -> follows.unfollow(FollowType.AUTHOR, "Mira Tan", ok, failed) })
        // Unfollowing drops the author locally at once, and the sync below confirms that the
        // service dropped it too.
        assertFalse(follows.isFollowing(FollowType.AUTHOR, "Mira Tan"))
        assertEquals(null, await { ok, failed -> follows.syncFollowing(ok, failed) })
        assertFalse(follows.isFollowing(FollowType.AUTHOR, "Mira Tan"))
    }

    @Test
    fun aFollowTheServiceDoesNotTakeFailsAndIsNotKept() {
        System.setProperty("meb.stub.unavailable", "true")
        assertTrue(await { ok, failed -> follows.follow(FollowType.SERIES, "901", "Sea Cats", ok, failed) } != null)
        // A follow that the service refused is not kept locally either.
        assertFalse(follows.isFollowing(FollowType.SERIES, "901"))
    }
}
