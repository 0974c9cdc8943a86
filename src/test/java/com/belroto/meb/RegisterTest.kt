/*
 * Covers registration from the login choices. Tapping the create-account button starts
 * CreateUserActivity, which the test builds from the started intent, then fills in and submits. On
 * success the screen finishes, and its result is handed to the launcher with receiveResult. That
 * must bring up the sign-in form prefilled with the new username, and signing in with the new
 * password must start MainActivity. Two refusals keep the screen open with a message: a username
 * the server already has, and a confirmation that differs from the password.
 */
package com.belroto.meb

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.belroto.meb.login.meblogin.MebLoginFragment
import com.belroto.meb.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
import unnamed.LoginBindingImpl
import unnamed.MigrationState

/** Register a new account from the sign-in choices, back to the sign-in form, and the register screen's refusals. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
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
        // Drops any user kept in memory by an earlier test, so each run begins signed out.
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Lets the sign-in's background work end within its own test. */
    @After
    fun drain() = settle { false }

    /**
     * Up to 150 rounds of idling the main looper and sleeping 20 ms, about three seconds. It
     * returns early when the condition holds and never fails by itself.
     */
    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /**
     * The launcher is built and set up, then the test waits until MigrationState reports the
     * device registered before any button is tapped.
     */
    private fun launcher(): AskbookandroidActivity =
        Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get().also { settle { MigrationState.isDeviceRegistered() } }

    /** Taps "Create an account" on the choices and fills in the register screen that opens. */
    private fun register(launcher: AskbookandroidActivity, username: String, password: String, confirm: String): CreateUserActivity {
        DataBindingUtil.findBinding<LoginBindingImpl>(launcher.supportFragmentManager.fragments.single().requireView())!!
            .createAccountButton.performClick()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        // Robolectric records the started intent but does not start that activity, so the register
        // screen is built here from the same intent.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CreateUserActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(CreateUserActivity::class.java, started).setup().get()
        screen.requireViewById<EditText>(R.id.username).setText(username)
        screen.requireViewById<EditText>(R.id.email).setText("$username@example.com")
        screen.requireViewById<EditText>(R.id.password).setText(password)
        screen.requireViewById<EditText>(R.id.confirm_password).setText(confirm)
        screen.requireViewById<View>(R.id.submit).performClick()
        settle { screen.isFinishing || screen.requireViewById<TextView>(R.id.message).text.isNotEmpty() }
        return screen
    }

    private fun message(screen: Activity) = screen.requireViewById<TextView>(R.id.message).text.toString()

    @Test
    fun registeringReturnsToTheSignInFormWithTheUsernameAndTheNewAccountSignsIn() {
        val launcher = launcher()
        val screen = register(launcher, "bob", "pw1", "pw1")
        assertTrue(screen.isFinishing)
        val done = shadowOf(screen)
        // Robolectric does not deliver a finished activity's result by itself. receiveResult
        // passes the screen's result code and intent to the launcher, as onActivityResult would.
        shadowOf(launcher).receiveResult(screen.intent, done.resultCode, done.resultIntent)
        settle { launcher.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        val form = launcher.supportFragmentManager.fragments.single().requireView()
        assertEquals("bob", form.requireViewById<EditText>(R.id.username).text.toString())
        form.requireViewById<EditText>(R.id.password).setText("pw1")
        form.requireViewById<View>(R.id.loginButton).performClick()
        // Only the form's login button is tapped here, so a MainActivity intent shows the new
        // account's password was accepted.
        settle { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(MainActivity::class.java.name, shadowOf(app).peekNextStartedActivity()?.component?.className)
        assertEquals("bob", AppContainer.userManager().getCurrentUser()?.getUsername())
    }

    @Test
    fun anExistingUsernameIsRefused() {
        val screen = register(launcher(), "alice", "pw1", "pw1")
        assertFalse(screen.isFinishing)
        assertTrue(message(screen), message(screen).startsWith("Username has already been used"))
    }

    @Test
    fun mismatchedPasswordsAreNotSent() {
        val screen = register(launcher(), "carol", "pw1", "pw2")
        assertFalse(screen.isFinishing)
        assertEquals(screen.getString(R.string.create_user_password_mismatch), message(screen))
    }
}
