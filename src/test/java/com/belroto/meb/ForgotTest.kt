/*
 * Drives the sign-in form's forgot-password and forgot-username links under Robolectric against
 * StubServer, which is started once for the class. Each test builds the launcher, waits for device
 * registration and opens the sign-in fragment. Each request then taps a link, types into the
 * dialog that opens and waits for either a toast (sent) or an alert (refused). ShadowToast is
 * reset between the two requests, so the second wait cannot end on the first request's toast.
 */
package com.belroto.meb

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belroto.meb.login.meblogin.MebLoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import unnamed.MigrationState

/** Forgot password and forgot username, from the sign-in form's dialogs to the stand-in service and back. */
@RunWith(RobolectricTestRunner::class)
class ForgotTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    @After
    fun drain() = settle { false }

    private fun settle(until: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun form(): View {
        // The storage permission is granted before the activity is built. The sign-in fragment is
        // asked for only after MigrationState reports the device registered, and the view returned
        // is the single fragment's root.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get()
        settle { MigrationState.isDeviceRegistered() }
        activity.showLoginFragment()
        settle { activity.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        return activity.supportFragmentManager.fragments.single().requireView()
    }

    /** Taps the form's link, sends the text from the dialog that opens, and waits for the answer. */
    private fun ask(form: View, link: Int, text: String) {
        form.requireViewById<View>(link).performClick()
        settle { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.requestInput) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<EditText>(R.id.requestInput).setText(text)
        dialog.requireViewById<View>(R.id.confirmButton).performClick()
        // The wait ends on either outcome, so the callers decide which one was expected.
        settle { ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() is AlertDialog }
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog, and asserts the
     * "Error" title before returning the message.
     */
    private fun refusal(): String {
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error", shadowOf(alert).title)
        return shadowOf(alert).message.toString()
    }

    @Test
    fun forgotPasswordIsSentForAKnownUserAndRefusedForAnUnknownOne() {
        val form = form()
        ask(form, R.id.forgotPasswordButton, "alice")
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Request password has been sent"))
        // Without this reset, the next ask would stop at once on the first request's toast, before
        // the refusal alert appears.
        ShadowToast.reset()
        ask(form, R.id.forgotPasswordButton, "nobody")
        assertEquals("There is no user with this username.", refusal())
    }

    @Test
    fun forgotUsernameIsSentForAKnownEmailAndRefusedForAnUnknownOne() {
        val form = form()
        ask(form, R.id.forgotUsernameButton, "alice@example.com")
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The username has been sent to alice@example.com"))
        ShadowToast.reset()
        ask(form, R.id.forgotUsernameButton, "nobody@example.com")
        assertEquals("No account has this e-mail", refusal())
    }
}
