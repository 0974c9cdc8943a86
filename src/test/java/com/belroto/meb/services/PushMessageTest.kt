/*
 * Robolectric tests for the push service. push builds a RemoteMessage from an FCM-style extras
 * Bundle, and receive passes it to a freshly set up MyFirebaseMessagingService and returns the
 * newest notification posted. The first test follows the notification's tap through sign-in and
 * MainActivity to the web page the message names. The second sends a broken payload and hands the
 * tap to NotificationIntentHandler directly. StubServer starts once per class, and each test
 * begins with no current user.
 */
package com.belroto.meb.services

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.webview.WebViewActivityNew
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.AppContainer

/** A push message as FCM hands it to the app's service: its system notification and the page its tap opens. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the notification manager's shadow afresh.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun freshStart() {
        AppContainer.userManager().setCurrentUser(null)
    }

    /**
     * Pumps the main looper up to 150 times with 20 ms pauses, about three seconds, returning
     * early once until() holds and never failing on its own.
     */
    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** The extras FCM delivers: the sender, the message id, the notification block and the data payload. */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("from", "1234567890")
        putString("google.message_id", "0:1")
        // The gcm.n.* keys form the notification part; the data pairs are added after them as
        // plain extras.
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "Summer sale")
        putString("gcm.n.body", "Half price this week")
        data.forEach { (key, value) -> putString(key, value) }
    })

    private fun receive(message: RemoteMessage): android.app.Notification {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        // last() takes the most recent notification, so notifications posted earlier in the run do
        // not affect the result.
        return notifications.allNotifications.last()
    }

    @Test
    fun aPushShowsOnTheCodesChannelAndItsTapOpensItsPageAfterSignIn() {
        val notification = receive(push("action_type" to "open_web_view", "action_url" to "https://www.store.example/news/7"))
        assertEquals(MyFirebaseMessagingService.CHANNEL_ID, notification.channelId)
        assertEquals("Summer sale", notification.extras.getString("android.title"))
        assertEquals("Half price this week", notification.extras.getString("android.text"))

        // The tap starts the launcher, which signs the user in and then opens the page.
        val tap = shadowOf(notification.contentIntent).savedIntent
        unnamed.signInAlice(tap)
        // The first activity started after the tap must be MainActivity.
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)

        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        // Waits until MainActivity has queued a further activity start.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivityNew::class.java.name, page.component?.className)
        // Checks only that the URL appears somewhere in the extras, not under which key.
        assertEquals(true, page.extras.toString().contains("https://www.store.example/news/7"))
    }

    @Test
    fun aMalformedPushStillShowsAndItsTapOpensTheMainScreen() {
        // action_value is cut-off JSON and id is "x", yet a notification must still be posted on
        // the same channel.
        val notification = receive(push("action_type" to "gotobook", "action_value" to "{book_id:", "id" to "x"))
        assertEquals(MyFirebaseMessagingService.CHANNEL_ID, notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        // A bare Activity, built only so the tap has something to start from.
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        assertEquals(true, unnamed.NotificationIntentHandler.handle(launcher, tap))
        val main = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // No navigation uri means the malformed action opens the main screen with no page on top.
        assertEquals(null, main.getStringExtra("activity_navigation_uri"))
    }
}
