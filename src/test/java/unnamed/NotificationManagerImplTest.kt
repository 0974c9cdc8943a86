/*
 * Robolectric tests of the notification repository and manager against the app database. Before
 * each test, paths and the logger are set up and the users and mynotification tables are emptied,
 * so only signIn decides whether a user exists. The first test checks that uploading opened marks
 * fails with NoUser when there is no user row, and succeeds once there is one, even with the
 * notification table empty. The second marks one push notification opened and reads back the
 * single stored row.
 */
package unnamed

import android.content.ContentValues
import android.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationManagerImplTest {
    /**
     * A getter, so each use asks DatabaseHelper for the writable database again.
     */
    private val db get() = DatabaseHelper.getInstance().getWritableDatabase()

    @Before
    fun emptyTables() {
        AppConfig.initPaths(RuntimeEnvironment.getApplication())
        AppLogger.init(RuntimeEnvironment.getApplication())
        db.delete("users", null, null)
        db.delete("mynotification", null, null)
    }

    /**
     * The user id is stored as the Base64 of its text, and the token is any fixed text.
     */
    private fun signIn(userId: String) = db.insert("users", null, ContentValues().apply {
        put("user_name", "alice")
        put("enc_token", "sealed")
        put("enc_user_id", Base64.encodeToString(userId.toByteArray(), Base64.DEFAULT))
    })

    @Test
    fun uploadOfOpenedNotificationsNeedsAUserAndSkipsAnEmptyTable() = runBlocking {
        val manager = ServiceLocator.notificationRepository()
        assertTrue(manager.userUpdateOpenedNotification().failure is OpenedNotificationUpdater.Failure.NoUser)
        signIn("7")
        assertTrue(manager.userUpdateOpenedNotification().isSuccess)
    }

    @Test
    fun anOpenedNotificationIsKeptUnderUserAndNotificationIdWithTheTimeInSeconds() = runBlocking {
        val manager = ServiceLocator.notificationManager()
        signIn("7")
        manager.markNotificationOpened(PushNotification(42, PushNotification.Payload("sealed text", byteArrayOf(1, 2)), 1234567))
        db.rawQuery("SELECT id, user_id, noti_id, noti_message, time FROM mynotification", null).use {
            assertTrue(it.moveToFirst())
            // The row id joins the user and notification ids with an underscore, giving 7_42. The
            // time 1234567 is stored as 1234, the value divided by 1000 and truncated.
            assertEquals(listOf("7_42", "7", "42", "sealed text", "1234"), (0..4).map(it::getString))
            assertEquals(1, it.count)
        }
    }
}
