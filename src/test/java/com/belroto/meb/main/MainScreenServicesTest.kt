package com.belroto.meb.main

import android.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import kotlinx.coroutines.runBlocking
import unnamed.CheckLatestAppVer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.belroto.meb.AskbookandroidActivity
import stubserver.StubServer
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice

/** The main screen's checks at start: the update check, the session's check. */
@RunWith(RobolectricTestRunner::class)
class MainScreenServicesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    @After
    fun signOut() {
        System.clearProperty("meb.stub.latestAppVer")
        signOutAlice()
    }

    private fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { d ->
        d.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun aNewerVersionAtTheServerShowsTheUpdateDialog() {
        System.setProperty("meb.stub.latestAppVer", "5.1.0")
        signInAlice()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settleMain { dialogText() != null }
        assertEquals("A newer version of this application is available.", dialogText())
    }

    @Test
    fun aTokenTheServerEndedShowsTheInvalidSessionDialogWhoseSignInReturnsToTheSignInScreen() {
        signInAlice()
        signOutAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleMain { dialogText() != null }
        assertEquals("Connection Error", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settleMain { shadowOf(main).nextStartedActivity?.component?.className == AskbookandroidActivity::class.java.name }
    }

    @Test
    fun theServersVersionIsComparedPartByPart() {
        assertSame(CheckLatestAppVer.UpdateFailure.UpToDate, runBlocking { CheckLatestAppVer().execute() }.failure)
        System.setProperty("meb.stub.latestAppVer", "5.0.10")
        assertEquals("5.0.10", runBlocking { CheckLatestAppVer().execute() }.success?.updateAppVer)
    }
}
