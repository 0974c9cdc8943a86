/*
 * Signs in through the launcher and its MebLoginFragment form in several ways: by button, by the
 * keyboard's Go action, with kept credentials at a fresh start, with a wrong password, and as a
 * guest. It also checks the form after recreation and sign-out from the lost-connection dialog.
 * Success is read from MainActivity being the next started activity and from the current user in
 * AppContainer. Kept credentials are read through CredentialStore.loadCredentials, whose Boolean
 * result tells whether any were found.
 */
package com.belroto.meb

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.belroto.meb.login.meblogin.MebLoginFragment
import com.belroto.meb.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContainer
import unnamed.CredentialStore
import unnamed.LoginBindingImpl
import unnamed.MigrationState

/** Sign in with a password, a refused password, and guest entry, through the launcher and the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // each test is a new start of the app: no user in memory, storage allowed
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Lets the sign-in's background work end within its own test. */
    @After
    fun drain() = settle { false }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 20 ms, about two seconds. It returns
     * early once the condition holds and never fails by itself.
     */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun launcher(): AskbookandroidActivity =
        Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get().also { settle { MigrationState.isDeviceRegistered() } }

    /**
     * The form fragment is shown and awaited before typing. submit defaults to tapping the login
     * button, and a test passes its own lambda to send the form another way.
     */
    private fun signIn(activity: AskbookandroidActivity, username: String, password: String,
                       submit: (View) -> Unit = { it.findViewById<View>(R.id.loginButton)!!.performClick() }) {
        activity.showLoginFragment()
        settle { activity.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        val form = activity.supportFragmentManager.fragments.single().requireView()
        form.findViewById<EditText>(R.id.username)!!.setText(username)
        form.findViewById<EditText>(R.id.password)!!.setText(password)
        submit(form)
    }

    private fun startedMainScreen(): Boolean =
        shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name

    @Test
    fun signInWithPasswordOpensTheMainScreenAndKeepsTheAccountForTheNextStart() {
        signIn(launcher(), "alice", "secret")
        settle { startedMainScreen() }
        assertTrue(startedMainScreen())
        assertEquals("alice", AppContainer.userManager().getCurrentUser()?.getUsername())
        // The callback asserts the kept username, and the true result shows that credentials were
        // kept at all.
        assertTrue(CredentialStore.loadCredentials(true) { user, _ -> assertEquals("alice", user) })
    }

    @Test
    fun theKeyboardsGoOnThePasswordSignsInAsTheButtonDoes() {
        signIn(launcher(), "alice", "secret") { it.findViewById<EditText>(R.id.password)!!.onEditorAction(EditorInfo.IME_ACTION_GO) }
        settle { startedMainScreen() }
        assertTrue(startedMainScreen())
    }

    @Test
    fun aRecreatedSignInScreenShowsItsFormOnce() {
        val controller = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup()
        settle { MigrationState.isDeviceRegistered() }
        // After recreation the drain runs every round. A count of exactly one fragment shows the
        // form was not added a second time on top of the restored one.
        controller.recreate()
        settle { false }
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun theKeptAccountSignsInAgainAtTheNextStart() {
        // Saving credentials before the launcher is built lets the start sign in without the form
        // ever being filled in.
        CredentialStore.saveCredentials("alice", "secret")
        launcher()
        settle { startedMainScreen() }
        assertTrue(startedMainScreen())
        assertEquals("alice", AppContainer.userManager().getCurrentUser()?.getUsername())
    }

    @Test
    fun theLostConnectionDialogSignsOutAndReturnsToTheSignInScreen() {
        signIn(launcher(), "alice", "secret")
        settle { startedMainScreen() }
        // Takes the MainActivity intent off the queue, so the check after sign-out reads the
        // activity started by the dialog.
        shadowOf(app).nextStartedActivity
        // Robolectric starts no activity from an intent, so MainActivity is built directly before
        // its dialog is shown.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showInvalidToken()
        settle { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the session is dropped once the server has ended it
        settle { !CredentialStore.loadCredentials(true) { _, _ -> } && AppContainer.userManager().getAccessToken().isNullOrEmpty() }
        assertEquals(AskbookandroidActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(!CredentialStore.loadCredentials(true) { _, _ -> })
        assertTrue(AppContainer.userManager().getAccessToken().isNullOrEmpty())
    }

    @Test
    fun wrongPasswordShowsTheRefusalAndStaysOnTheForm() {
        signIn(launcher(), "alice", "wrong")
        settle { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(shadowOf(dialog).message)
        assertTrue(shadowOf(dialog).message.isNotBlank())
        assertTrue(!startedMainScreen())
    }

    @Test
    fun guestEntryMakesADeviceAccountAndOpensTheMainScreen() {
        val activity = launcher()
        // Only the guest button is tapped, so the "mebuser-" username prefix checked below shows a
        // device account was made.
        val binding = androidx.databinding.DataBindingUtil.findBinding<LoginBindingImpl>(
            activity.supportFragmentManager.fragments.single().requireView())!!
        binding.loginWithDeviceButton.performClick()
        settle { startedMainScreen() }
        assertTrue(startedMainScreen())
        assertTrue(AppContainer.userManager().getCurrentUser()!!.getUsername().startsWith("mebuser-"))
    }
}
