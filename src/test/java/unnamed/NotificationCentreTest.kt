package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI
import com.belroto.meb.main.MainActivity
import kotlinx.coroutines.runBlocking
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

/** The notification centre on the CONTACT tab: alice's notifications, the tab's badge and an opened mark kept at the server. */
@RunWith(RobolectricTestRunner::class)
class NotificationCentreTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Started once for the class, so every test reads the same server data.
            StubServer.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // The user database outlives a test here: no user row of another test may stand for the signed-in user.
        runDb(Unit) { delete("users", null, null) }
    }

    /**
     * Up to 150 rounds of 20 ms, about three seconds. It returns as soon as the condition holds
     * and never fails by itself, so callers assert afterwards.
     */
    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun signedInMainScreen(): MainActivity {
        signInAlice()
        // The status is fetched again as when the app comes to the front (the manager may be older than this sign-in).
        runBlocking { ServiceLocator.notificationManager().refreshAndNotify() }
        // The main screen is built only after the state has reached the newest id, 502.
        settle { ServiceLocator.notificationManager().getState()?.latestId == 502 }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun rows(main: MainActivity): List<TextView> {
        val centre = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<NotificationListFragment>().firstOrNull()?.view as? ViewGroup ?: return emptyList()
        val list = centre.getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun theCentreListsAlicesNotificationsAndOpeningOneIsKeptAtTheServer() {
        val main = signedInMainScreen()
        val badge = main.viewModel.notificationBadge.badgeCount
        settle { badge.get() == 2 }
        assertEquals(2, badge.get())

        main.findViewById<View>(RootType.CONTACT.navId)!!.performClick()
        // Opening the tab clears the badge to 0, although no notification has been opened yet.
        settle { rows(main).size == 2 && badge.get() == 0 }
        // Unopened rows start with a dot. The higher id comes first: 502, then 501.
        assertEquals(listOf("● New book from an author you follow", "● Welcome"), rows(main).map { it.text.lines().first() })
        assertEquals(0, badge.get())

        rows(main)[1].performClick()
        // An opened row loses its dot and shows its title and text on two lines.
        settle { rows(main).getOrNull(1)?.text?.startsWith("Welcome") == true }
        assertEquals("Welcome\nThank you for joining the store", rows(main)[1].text.toString())
        // The last activity started is the page the opened row leads to.
        val page = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(NavigationUris.build(NavigationUris.webPage("https://www.store.example/welcome", null, "Welcome")), page.getStringExtra("activity_navigation_uri"))

        // The opened mark goes up with the next upload (the worker's call).
        runBlocking {
            assertEquals(true, ServiceLocator.notificationRepository().userUpdateOpenedNotification().isSuccess)
            val items = getNotificationAPI().userGetNotiData(1001, 1, 20).success!!
            // Only 501, the one opened, is marked at the server.
            assertEquals(listOf(501 to true, 502 to false), items.map { it.noti_id to it.is_opened })
        }
    }
}
