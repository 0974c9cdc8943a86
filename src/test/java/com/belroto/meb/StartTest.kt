/*
 * Checks the app's start under Robolectric against a stub server started once for the whole class.
 * One test checks that the launcher registers the device, shows the sign-in choice fragment and
 * moves to the store sign-in form on a tap. The other checks that an old user database is upgraded
 * in place. settle polls the main looper for up to 200 rounds with 20 ms sleeps, and withText
 * returns the first TextView, in depth-first order, whose text matches exactly.
 */
package com.belroto.meb

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belroto.meb.login.meblogin.MebLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.LoginFragment
import unnamed.DatabaseHelper
import unnamed.MigrationState
import unnamed.UserDatabaseHelper

/** The start: the application, the launcher with its sign-in choices, and the store sign-in form. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Runs before any test in the class, so the app's requests have a server to reach from
            // the start.
            StubServer.startForApp()
        }
    }

    /**
     * With the default condition it returns after a single idle.
     */
    private fun settle(until: () -> Boolean = { true }) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    @Test
    fun launcherAsksForTheDeviceIdShowsTheChoicesAndOpensTheStoreSignIn() {
        // The permission is granted before the launcher is built, so the launcher finds storage
        // access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        settle { MigrationState.isDeviceRegistered() }
        assertTrue(MigrationState.isDeviceRegistered())
        val fragments = activity.supportFragmentManager.fragments
        // single() also fails if more than one fragment is present.
        assertTrue(fragments.single() is LoginFragment)
        val button = activity.window.decorView.withText(activity.getString(R.string.login_with_meb))
        assertNotNull(button)
        button!!.performClick()
        settle { activity.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        assertTrue(activity.supportFragmentManager.fragments.single() is MebLoginFragment)
    }

    @Test
    fun aUserDatabaseOfVersionTwoIsUpgradedToTheCurrentVersion() {
        // the app's database, made from its asset, as an older install left it
        DatabaseHelper.getInstance()
        val path = UserDatabaseHelper.databasePath + UserDatabaseHelper.databaseFileName
        // Forces the stored version down to 2 so that the helper sees an old database; use closes
        // the file before the helper opens it.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 2 }
        UserDatabaseHelper(RuntimeEnvironment.getApplication()).createOrUpgradeDatabase()
        // The upgrade is expected to end at version 82.
        assertEquals(82, SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { it.version })
    }
}
