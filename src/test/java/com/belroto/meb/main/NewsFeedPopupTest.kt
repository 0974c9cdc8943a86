package com.belroto.meb.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import unnamed.NewsFeedFragment

/** After sign-in the main screen shows the stand-in server's news item as a popup, once. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedPopupTest {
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
        // the database outlives a test: a test before may have shown alice the feed already
        unnamed.DatabaseHelper.getInstance().getWritableDatabase().delete("users", null, null)
    }

    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun popup(main: MainActivity) = main.supportFragmentManager.findFragmentByTag(NewsFeedFragment.TAG)

    @Test
    fun theFeedItemShowsOnceAfterSignInAndNotAgainAfterItIsClosed() {
        unnamed.signInAlice()

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        unnamed.settleMain { popup(main.get()) != null }
        // a main screen made anew (a rotation) shows the same item again
        main.recreate()
        settle { popup(main.get())?.view != null }
        val shown = popup(main.get())!!.requireView() as android.view.ViewGroup
        assertEquals("Year-end sale\nEvery e-book at half price until 31 December", (shown.getChildAt(0) as TextView).text.toString())

        shown.performClick()
        settle { popup(main.get()) == null }
        main.pause().resume()
        settle { false }
        assertNull(popup(main.get()))
    }
}
