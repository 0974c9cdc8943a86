package com.belroto.meb

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.login.meblogin.MebLoginFragment
import com.belroto.meb.main.MainActivity
import com.belroto.meb.setting.NewSettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContainer
import unnamed.MigrationState
import unnamed.RootType

/** The Setting tab of a signed-in user: its list and what its rows do. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get()
        settle { MigrationState.isDeviceRegistered() }
        launcher.showLoginFragment()
        settle { launcher.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        val form = launcher.supportFragmentManager.fragments.single().requireView()
        form.findViewById<EditText>(R.id.username)!!.setText("alice")
        form.findViewById<EditText>(R.id.password)!!.setText("secret")
        form.findViewById<View>(R.id.loginButton)!!.performClick()
        settle { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        shadowOf(app).nextStartedActivity
    }

    @After
    fun drain() {
        settle { false }
        // the app's language is kept in memory across tests
        unnamed.LocalizationHelper.language = java.util.Locale.getDefault().language
    }

    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** The main screen on its Setting tab, and the settings list shown there. */
    private fun settingTab(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectRootType(RootType.SETTING)
        var list: RecyclerView? = null
        settle {
            list = main.supportFragmentManager.fragments.asSequence().flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<NewSettingFragment>().firstOrNull { it.isResumed }?.view?.findViewById(R.id.recyclerView)
            (list?.childCount ?: 0) > 3
        }
        return main to list!!
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(list: RecyclerView, title: String): View {
        settle { texts(list).contains(title) || list.run { scrollBy(0, 600); false } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }
    }

    @Test
    fun theSettingTabShowsTheUsersSettingsList() {
        val (_, list) = settingTab()
        val shown = texts(list)
        assertTrue(shown.toString(), shown.contains("alice"))
        assertTrue(shown.contains("Edit profile"))
        assertTrue(shown.contains("Connect with Facebook"))
    }

    @Test
    fun choosingThaiSwitchesTheTextsOfTheList() {
        val (_, list) = settingTab()
        row(list, "Language").performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val choices = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        fun find(v: View): View? = if (v is TextView && v.text == "ภาษาไทย") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(choices)!!.performClick()
        settle { texts(list).contains("ภาษา") }
        assertTrue(texts(list).toString(), texts(list).contains("ภาษา"))
        assertEquals("ตั้งค่า", app.getString(R.string.setting_tab_label))
    }
}
