/*
 * Checks under Robolectric that a passcode set on AppLockActivity in its setting mode makes the
 * next MainActivity start launch AppLockActivity, where only that passcode finishes the page.
 * StubServer starts once for the class. Before each test the lock's global listener and skip flag
 * are reset, and after each test the session ends, since the test signs alice in.
 */
package com.belroto.meb.main

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.belroto.meb.pinlock.AppLockActivity
import org.junit.After
import org.junit.Before
import com.belroto.meb.pinlock.AppLockPageListener
import com.belroto.meb.pinlock.BaseActivity
import unnamed.LockManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.signInAlice
import unnamed.signOutAlice

/** The app lock: a passcode set in the settings is asked for when the main screen starts again. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    /** The lock's listener and its skip are kept for the process: a test before may have cleared them (linking Facebook, sharing). */
    @Before
    fun listen() {
        // BaseActivity keeps this listener statically, so a fresh one is set before every test.
        BaseActivity.setListener(AppLockPageListener())
        // If the skip flag were left true, the next start of the main screen would not ask for the
        // passcode.
        LockManager.getInstance().appLock.setSkipNextLock(false)
    }

    @After
    fun signOut() = signOutAlice()

    private fun enter(page: AppLockActivity, passcode: String) {
        page.findViewById<EditText>(android.R.id.edit)!!.setText(passcode)
        page.findViewById<android.view.View>(android.R.id.button1)!!.performClick()
    }

    @Test
    fun aSetPasscodeIsAskedForAtTheNextStartAndOnlyTheRightOneOpensTheApp() {
        signInAlice()
        // Each read pops one started intent, so this drains those left by the sign-in. Later
        // checks then see only what the activities here start.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(null, shadowOf(first).nextStartedActivity?.component?.className)

        // Extra type 0 opens the page for setting a passcode, and entering one finishes the page.
        val setting = Robolectric.buildActivity(AppLockActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AppLockActivity::class.java).putExtra("type", 0)).setup().get()
        enter(setting, "2468")
        assertTrue(setting.isFinishing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ask = shadowOf(again).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, ask.component?.className)
        val lock = Robolectric.buildActivity(AppLockActivity::class.java, ask).setup().get()
        enter(lock, "1111")
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast())
        assertFalse(lock.isFinishing)
        // back leaves the app with the prompt still over the locked screen
        @Suppress("DEPRECATION")
        lock.onBackPressed()
        assertFalse(lock.isFinishing)
        enter(lock, "2468")
        assertTrue(lock.isFinishing)
        // Only the passcode set above finishes the prompt, with RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }
}
