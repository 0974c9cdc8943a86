/*
 * Checks the notification settings page against the stub server. Each test signs in, opens
 * NotificationSettingsActivity and waits with a local settle loop until two switches are found
 * under the content view. One test switches the first topic off and opens a second page to see
 * what the server kept. The other signs out before the click, so the server refuses it; it then
 * checks that the switch goes back to its earlier value and that the server's message is shown.
 */
package com.belroto.meb.notification

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.belroto.meb.notification.settings.NotificationSettingsActivity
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
import unnamed.DatabaseHelper

/** The notification settings page: a topic switched off is kept at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // Deleting every row of users means no account stored by an earlier test is present at
        // start.
        DatabaseHelper.getInstance().getWritableDatabase().delete("users", null, null)
    }

    /**
     * Idles the main looper up to 150 times, sleeping 20 ms between tries, and returns as soon as
     * the condition holds. If it never does, it simply returns, and the assertion that follows
     * reports the failure.
     */
    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun switches(page: NotificationSettingsActivity): List<Switch> {
        // Walks the tree depth first, so the switches come in layout order and index 0 is the
        // first topic.
        fun under(view: View): List<Switch> = if (view is Switch) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { under(group.getChildAt(it)) } }.orEmpty()
        return under(page.findViewById<ViewGroup>(android.R.id.content)!!)
    }

    @Test
    fun aTopicSwitchedOffIsKeptAtTheServer() {
        unnamed.signInAlice()

        val page = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        settle { switches(page).size == 2 }
        assertEquals(listOf(true, true), switches(page).map { it.isChecked })
        switches(page)[0].performClick()
        // A never-true condition runs all 150 rounds, giving the change time to reach the server
        // before the page is opened again.
        settle { false }

        // A page opened again shows what the server keeps.
        val again = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        settle { switches(again).size == 2 }
        assertEquals(listOf(false, true), switches(again).map { it.isChecked })
    }

    @Test
    fun aSwitchTheServerRefusesGoesBackWithTheServersMessage() {
        unnamed.signInAlice()
        val page = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        settle { switches(page).size == 2 }
        val kept = switches(page).map { it.isChecked }
        // Signing out after the page has loaded leaves a token that the server refuses when the
        // click is sent.
        unnamed.signOutAlice()
        switches(page)[0].performClick()
        // Switch is a TextView subclass, so it is excluded here to gather only the plain labels
        // and messages.
        fun shown(v: View): List<String> = if (v is android.widget.TextView && v !is Switch) listOf(v.text.toString()) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } }.orEmpty()
        // Waits until both the refusal text is shown and the switches are back at their values
        // from before the click.
        settle { shown(page.findViewById(android.R.id.content)!!).any { "Token is not valid" in it } && switches(page).map { it.isChecked } == kept }
        assertEquals(true, shown(page.findViewById(android.R.id.content)!!).any { "Token is not valid" in it })
        assertEquals(kept, switches(page).map { it.isChecked })
    }
}
