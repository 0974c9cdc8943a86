/*
 * Tests UserManager against the users and mybooks tables, which are filled directly through runDb
 * and SQL, not through the manager. setUp initialises the logger and config paths, creates the
 * database directory and empties both tables, in that order, so each test starts with no user and
 * no books. storeUser writes a users row holding the token encoded by ASKSecurity together with
 * the user name, plus the user id Base64-encoded or NULL.
 */
package unnamed

import android.content.ContentValues
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    @Before
    fun setUp() {
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        runDb(Unit) { execSQL("DELETE FROM users"); execSQL("DELETE FROM mybooks") }
    }

    private fun storeUser(name: String, token: String, userId: String?) = runDb(Unit) {
        val values = ContentValues()
        values.put("user_name", name)
        values.put("enc_token", ASKSecurity.encodeUserToken(token, name))
        // A null userId stores SQL NULL; the first test produces that state with an UPDATE.
        values.put("enc_user_id", userId?.let { android.util.Base64.encodeToString(it.toByteArray(), android.util.Base64.DEFAULT) })
        insert("users", null, values)
    }

    @Test
    fun signedInUserIsLoadedFromTheUsersRowAndARowWithoutUserIdIsSignedOut() {
        storeUser("alice", "token-1", "123")
        val manager = UserManager()
        val user = manager.getCurrentUser()!!
        assertEquals("alice", user.getUsername())
        assertEquals("123", user.getUserId())
        assertEquals("token-1", manager.getAccessToken())
        assertTrue(manager.isLoggedIn())

        // Clearing enc_user_id while the token stays means a fresh UserManager reports neither a
        // token nor a signed-in user.
        runDb(Unit) { execSQL("UPDATE users SET enc_user_id = NULL") }
        val reloaded = UserManager()
        assertFalse(reloaded.hasToken())
        assertFalse(reloaded.isLoggedIn())
    }

    @Test
    fun aUserNameStoredUncleanedIsRenamedWithItsTokenAndItsBooksDropped() {
        // The name " Bob" is stored with a leading space; validateUserName is expected to rename
        // it to "bob", keep token-2 and delete the user's mybooks rows.
        storeUser(" Bob", "token-2", "7")
        runDb(Unit) { execSQL("INSERT INTO mybooks (user_name, book_id) VALUES (?, 1)", arrayOf<Any?>(" Bob")) }
        var done = false
        UserManager().validateUserName { done = true }
        // Idles the main looper up to 200 times, 10 ms apart (about 2 seconds), so a callback
        // posted there gets to run.
        repeat(200) { if (!done) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(done)
        val user = UserManager().getCurrentUser()!!
        assertEquals("bob", user.getUsername())
        assertEquals("token-2", user.getToken())
        // COUNT(*) runs over the whole table, and setUp emptied it, so 0 means the single row
        // inserted above was removed.
        assertEquals(0, runDb(-1) { rawQuery("SELECT COUNT(*) FROM mybooks", null).use { it.moveToFirst(); it.getInt(0) } })
    }
}
