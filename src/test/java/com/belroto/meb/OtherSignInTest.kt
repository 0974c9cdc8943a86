/*
 * Taps each of the other sign-in buttons on the login choice screen, reached through the launcher
 * after device registration. Each test checks what the app shows when that sign-in does not
 * succeed: an alert, a toast, or the loading overlay going away. After every test, noneSignedIn
 * drains the looper, then checks that MainActivity is not the next started activity and that no
 * access token is held. StubServer is started once for the class.
 */
package com.belroto.meb

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import com.belroto.meb.login.presenter.LoginPresenterImpl
import com.belroto.meb.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.AppContainer
import unnamed.LoginBindingImpl
import unnamed.LoginFragment
import unnamed.MigrationState

/**
 * Facebook, LINE, Apple and partner-card sign-in from the choice screen: their services' stand-ins
 * can't sign anyone in, so each ends as failed or cancelled, with what the app shows for that.
 */
@RunWith(RobolectricTestRunner::class)
class OtherSignInTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: AskbookandroidActivity
    /**
     * Looked up afresh at each use from the single fragment's root view. It fails through single()
     * or !! if there is more than one fragment or no LoginBindingImpl.
     */
    private val choices get() = DataBindingUtil.findBinding<LoginBindingImpl>(activity.supportFragmentManager.fragments.single().requireView())!!

    @Before
    fun start() {
        // Clears any user left in memory by an earlier test, since the @After check requires an
        // empty access token.
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get()
        settle { MigrationState.isDeviceRegistered() }
    }

    @After
    fun noneSignedIn() {
        settle { false }
        assertNotEquals(MainActivity::class.java.name, shadowOf(app).peekNextStartedActivity()?.component?.className)
        assertTrue(AppContainer.userManager().getAccessToken().isNullOrEmpty())
    }

    /**
     * Up to 100 rounds of idling the main looper, then sleeping 20 ms, which is about two seconds.
     * It returns early once the condition holds and never fails by itself.
     */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun alert(): AlertDialog {
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun loading(): Boolean {
        // Pending bindings run first, so the visibility read below reflects the latest bound state
        // rather than what the last frame drew.
        choices.executePendingBindings()
        return choices.loadingLayout.visibility == View.VISIBLE
    }

    @Test
    fun facebookSignInFails() {
        choices.otherLoginFrame.facebookLoginButton.performClick()
        val alert = alert()
        assertEquals("Facebook Login Failed!", shadowOf(alert).title)
        assertFalse(loading())
    }

    @Test
    fun lineSignInFails() {
        choices.otherLoginFrame.lineLoginButton.performClick()
        settle { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.line_login_failed_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(loading())
    }

    @Test
    fun appleSignInFails() {
        choices.otherLoginFrame.appleLoginButton.performClick()
        // Confirms the first alert. The failure alert titled "Login Failed!" comes only after
        // this, so the test waits for that title.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { shadowOf(ShadowDialog.getLatestDialog()).title == "Login Failed!" }
        assertEquals("Login Failed!", shadowOf(alert()).title)
    }

    /** The partner-card button shows only in the partner build (AppConfig.mode "ONE"): its presenter entry is tapped here. */
    @Test
    fun partnerCardSignInIsCancelled() {
        // The partner-card button's root is GONE in this build, so the test reaches the private
        // presenter field of LoginFragment by reflection. Renaming that field or changing its type
        // breaks this test.
        assertEquals(View.GONE, choices.theOneLoginBinding.root.visibility)
        val fragment = activity.supportFragmentManager.fragments.single() as LoginFragment
        val presenter = LoginFragment::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(fragment) as LoginPresenterImpl
        presenter.onClickLoginWithTheOne()
        val standIn = alert()
        // The overlay stays visible while the alert is open; confirming the alert must hide it.
        assertTrue(loading())
        standIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { !loading() }
        assertFalse(loading())
    }
}
