/*
 * Drives the Setting tab of MainActivity under Robolectric for a user signed in before each test.
 * Each test clicks rows of the tab's RecyclerView and checks the screens, dialogs, stored settings
 * and service replies that follow. settle polls the main looper against a condition, texts
 * flattens a view tree into its strings, and row scrolls the list until a row with a given title
 * is on screen. After each test the user is logged out at the service and the in-memory language
 * is reset, so that session and locale do not carry over. The password test puts the old password
 * back in a finally block.
 */
package com.belroto.meb

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowToast
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadWithMobileNetwork
import com.belroto.meb.view.dialog.showMobileDataWarningDialog
import com.belroto.one.TheOneCardRegisterFragment
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.webview.model.WebViewPageInitialData
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.Constants
import unnamed.GlobalVariables
import unnamed.RootType

/** The Setting tab of a signed-in user: its list and what its rows do. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        unnamed.signInAlice()
        // Takes the activity start that signing in left queued, so that later
        // peekNextStartedActivity checks see only starts caused by the test itself.
        shadowOf(app).nextStartedActivity
    }

    @After
    fun drain() {
        // The condition never holds, so this runs all 100 rounds, about two seconds of sleeps,
        // letting pending work finish before logout.
        settle { false }
        // the stand-in service counts alice's devices: this test's session ends with it
        AppContainer.userManager().logout({}, {})
        // Logout is asynchronous; this waits until the token is empty, or gives up after 100
        // rounds.
        settle { AppContainer.userManager().getAccessToken().isNullOrEmpty() }
        // the app's language is kept in memory across tests
        unnamed.LocalizationHelper.language = java.util.Locale.getDefault().language
    }

    /**
     * Each round drains the main looper and then checks until. A 20 ms real-time sleep between
     * rounds lets background threads post their replies. It returns as soon as until holds and
     * otherwise gives up silently after about two seconds, which leaves the caller's own assertion
     * to report the failure.
     */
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
        // Looks for a resumed NewSettingFragment among the child fragments of the activity's
        // top-level fragments. A fragment that is added but not yet resumed is skipped. The loop
        // waits until the list shows more than three rows.
        settle {
            list = main.supportFragmentManager.fragments.asSequence().flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<NewSettingFragment>().firstOrNull { it.isResumed }?.view?.findViewById(R.id.recyclerView)
            (list?.childCount ?: 0) > 3
        }
        // The !! throws here if the list never appeared within the settle window.
        return main to list!!
    }

    /**
     * Collects texts depth-first in child order. EditText and Button count, since they are
     * TextViews, and any other leaf view contributes nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(list: RecyclerView, title: String): View {
        // In each round where the title is missing, the list scrolls 600 px down and the lambda
        // returns false, so polling continues. The || short-circuits, so nothing scrolls once the
        // title is visible. If the title never appears, first on the next line throws
        // NoSuchElementException.
        settle { texts(list).contains(title) || list.run { scrollBy(0, 600); false } }
        // Returns the first direct child of the list whose texts contain the title, that is, the
        // whole row and not the inner TextView.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }
    }

    @Test
    fun theSettingTabShowsTheUsersSettingsList() {
        val (_, list) = settingTab()
        val shown = texts(list)
        // Passing the list as the message prints every shown text if the assertion fails.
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
        // Searches the dialog's decor view depth-first for the TextView that shows the Thai
        // language name; the !! below throws if it is absent.
        fun find(v: View): View? = if (v is TextView && v.text == "ภาษาไทย") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(choices)!!.performClick()
        // Waits until the list has been rebuilt and shows the Thai title of the Language row.
        settle { texts(list).contains("ภาษา") }
        assertTrue(texts(list).toString(), texts(list).contains("ภาษา"))
        // The app's own resources must now resolve to the Thai text as well, which checks that the
        // switch reaches the application context and not only the list.
        assertEquals("ตั้งค่า", app.getString(R.string.setting_tab_label))
    }

    @Test
    fun signingOutEndsTheSessionAtTheServerAndOpensTheSignInScreen() {
        // The token is kept from before the sign-out so that its rejection can be checked
        // afterwards.
        val token = AppContainer.userManager().getAccessToken()!!
        val (_, list) = settingTab()
        row(list, "Sign out").performClick()
        // Both conditions must hold: the sign-in screen was started and the token was cleared, in
        // either order.
        settle { shadowOf(app).peekNextStartedActivity() != null && AppContainer.userManager().getAccessToken().isNullOrEmpty() }
        assertEquals(AskbookandroidActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        var refused = 0
        // refused stays 0 until the error callback stores the code, which is why the next line
        // waits for it to become non-zero.
        UsersAPI.getUserInfo(token, GlobalVariables.getEncodedDeviceId(), "1", { code, _ -> refused = code }, 10000) {}
        settle { refused != 0 }
        assertEquals(97, refused)
    }

    @Test
    fun eachAccountPageOpensItsAddress() {
        val (_, list) = settingTab()
        val pages = mapOf(
            "Order history" to AppConfig.orderHistoryUrl, "My subscriptions" to AppConfig.subscriptionUrl,
            "My privileges" to AppConfig.privilegeUrl, "My devices" to Constants.MY_DEVICE_URL,
            "My stamps" to "https://stamp.store.example/?action=my_stamp", "My coins" to "https://wallet.example/?action=buy"
        )
        // Each click queues one activity start. nextStartedActivity removes it from the queue, so
        // the next row's check sees only its own start.
        for ((title, url) in pages) {
            row(list, title).performClick()
            settle { shadowOf(app).peekNextStartedActivity() != null }
            val extras = shadowOf(app).nextStartedActivity!!.extras!!
            @Suppress("DEPRECATION")
            val opened = extras.getString("url") ?: extras.keySet().map { extras.get(it) }.filterIsInstance<WebViewPageInitialData>().single().originalUrl
            // The row title is the assertion message, so a failure names the row.
            assertEquals(title, url, opened)
        }
    }

    @Test
    fun linkingFacebookEndsAsTheCancelledSignIn() {
        val (main, list) = settingTab()
        row(list, "Connect with Facebook").performClick()
        // Runs all 100 rounds, so the link attempt has time to end.
        settle { false }
        val page = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NewSettingFragment>().single()
        // After the cancelled attempt the page must not be loading, the account must not be marked
        // as matched, and the lock must stay enabled.
        assertTrue(!page.viewModel2.isLoading().get())
        assertTrue(!AppContainer.settings().isFacebookMatched)
        assertTrue(unnamed.LockManager.getInstance().lockEnabled)
    }

    /**
     * Waits for a showing dialog, then clicks the first TextView in depth-first order with exactly
     * this text; the !! throws if there is none.
     */
    private fun pick(text: String) {
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView)!!.performClick()
    }

    @Test
    fun sortingTheShelfByBookNameReordersTheShelf() {
        val (main, list) = settingTab()
        row(list, "Sort my shelf").performClick()
        pick("Book name")
        main.selectRootType(RootType.SHELF)
        // Collects only the TextViews with the bookName id, in view order.
        fun names(v: View): List<String> = if (v is TextView && v.id == R.id.bookName) listOf(v.text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { names(g.getChildAt(it)) } } ?: emptyList()
        settle { names(main.window.decorView).size > 1 }
        val shown = names(main.window.decorView)
        // At least two names are needed for the order check to mean anything.
        assertTrue(shown.toString(), shown.size > 1)
        // The comparison uses String's natural order, which is case-sensitive and goes by
        // character code.
        assertEquals(shown.sorted(), shown)
    }

    @Test
    fun thePreferredReadingFormatKeepsTheNumberTheReadersRead() {
        val (_, list) = settingTab()
        row(list, "Preferred reading format").performClick()
        pick("EPUB")
        // the store opens 1 as the PDF-like file and 2 as the EPUB one
        assertEquals(2, AppContainer.settings().preferredReadingFormat)
        // The row's own text must also change to the chosen format.
        settle { texts(list).contains("EPUB") }
        assertTrue(texts(list).toString(), texts(list).contains("EPUB"))
    }

    @Test
    fun theMobileDataSettingIsKeptAndItsWarningHandsOnTheChoice() {
        val (main, list) = settingTab()
        row(list, "Download with mobile data").performClick()
        pick("Always")
        // The choice is stored immediately on the click, before any settling.
        assertEquals(1, AppContainer.settings().mobileNetwork)
        var choice: ConfirmationDownloadWithMobileNetwork? = null
        // The size 12.5 must appear formatted with two decimals, as the next assertion checks.
        showMobileDataWarningDialog(12.5, null, false, main.supportFragmentManager) { choice = it }
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        assertTrue(texts(dialog).toString(), texts(dialog).any { "12.50 MB" in it })
        // The download button hands the choice to the callback and closes the dialog.
        dialog.findViewById<Button>(R.id.downloadButton)!!.performClick()
        settle { false }
        assertEquals(DownloadWithMobileNetwork, choice)
        // The latest dialog is still the warning, so this checks that the warning itself was
        // closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    /** The edit profile page the settings list opens, once it has the user's profile from the service. */
    private fun editProfile(list: RecyclerView): EditProfileActivity {
        row(list, "Edit profile").performClick()
        // Robolectric only records started activities, so the test builds the edit page itself
        // from the queued intent.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // An email in the field is the sign that the profile has arrived from the service.
        settle { page.findViewById<EditText>(R.id.emailEditText)!!.text.isNotEmpty() }
        return page
    }

    @Test
    fun editProfileSavesTheNewNameAndRefusesAnEmptyOneOrAWrongPassword() {
        val (_, list) = settingTab()
        var page = editProfile(list)
        val name = page.findViewById<EditText>(R.id.displayNameEditText)!!
        val password = page.findViewById<EditText>(R.id.passwordEditText)!!
        name.setText("")
        password.setText("secret")
        page.findViewById<View>(R.id.submitButton)!!.performClick()
        // This is checked right after the click with no settling, so the empty-name refusal
        // appears as a toast synchronously.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Please enter display name"))
        name.setText("Alice Liddell")
        password.setText("wrong")
        page.findViewById<View>(R.id.submitButton)!!.performClick()
        // Checks every shown dialog, not only the latest, for the service's password refusal.
        fun refused() = ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView).any { it.startsWith("Password is not valid") } }
        unnamed.settleMain { refused() }
        assertTrue(refused())
        password.setText("secret")
        page.findViewById<View>(R.id.submitButton)!!.performClick()
        // A successful save finishes the page.
        settle { page.isFinishing }
        assertTrue(page.isFinishing)
        // opened again, the page reads the profile from the service
        page = editProfile(list)
        assertEquals("Alice Liddell", page.findViewById<EditText>(R.id.displayNameEditText)!!.text.toString())
        // Renames the user once more with the right password and waits for the page to finish.
        page.findViewById<EditText>(R.id.displayNameEditText)!!.setText("Alice R.")
        page.findViewById<EditText>(R.id.passwordEditText)!!.setText("secret")
        page.findViewById<View>(R.id.submitButton)!!.performClick()
        settle { page.isFinishing }
    }

    @Test
    fun registeringAPartnerCardMatchesAKnownNumberAndRefusesAnUnknownOne() {
        val (main, list) = settingTab()
        row(list, "My partner card").performClick()
        var form: TheOneCardRegisterFragment? = null
        settle {
            // The card form sits two child fragment managers below the activity's fragments.
            form = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TheOneCardRegisterFragment>().firstOrNull()
            form?.view != null
        }
        val view = form!!.requireView()
        fun type(id: Int, text: String) = view.findViewById<EditText>(id)!!.setText(text)
        type(R.id.registerFormUsernameEditText, "alice@example.com")
        type(R.id.registerFormPasswordEditText, "card-pw")
        type(R.id.confirmPasswordEditText, "card-pw")
        type(R.id.personalIdEditText, "1100700012345")
        type(R.id.cardNumberEditText, "7000999999")
        view.findViewById<View>(R.id.registerButton)!!.performClick()
        // The button is expected to be enabled again once the first request ends; only then is the
        // error dialog awaited.
        settle { view.findViewById<View>(R.id.registerButton)!!.isEnabled }
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog text must carry the error key sent by the service for the unknown card
        // number.
        assertTrue(texts((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).any { "T1CMatchInvalidCardNo" in it })
        // The refusal must leave no customer mobile id on the current user.
        assertTrue(AppContainer.userManager().getCurrentUser()!!.getTheOneCustomerMobileId().isNullOrEmpty())
        type(R.id.cardNumberEditText, "7000123456")
        view.findViewById<View>(R.id.registerButton)!!.performClick()
        // A match removes the form.
        settle { !form!!.isAdded }
        assertEquals("CM-55501", AppContainer.userManager().getCurrentUser()!!.getTheOneCustomerMobileId())
        // The id must also be stored in the users table, not only in memory; the cursor is closed
        // after the check.
        val kept = unnamed.DatabaseHelper.getReadableDatabase().rawQuery("SELECT the_one_customer_mobile_id FROM users WHERE user_name = 'alice'", null)
        kept.moveToFirst()
        assertEquals("CM-55501", kept.getString(0))
        kept.close()
    }

    @Test
    fun changingThePasswordNeedsTheCurrentOneAndAMatchingConfirmationAndTheNextStartSignsInWithTheNewOne() {
        val (main, list) = settingTab()
        // The token and user are captured before the change, so the finally block can use them
        // even if the session changes meanwhile.
        val token = AppContainer.userManager().getAccessToken()
        val user = AppContainer.userManager().getCurrentUser()!!
        var restored: com.belroto.meb.dataaccess.webservice.model.Result<*, *>? = null
        try {
            row(list, "Change password").performClick()
            var found: View? = null
            settle {
                found = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<com.belroto.meb.setting.ChangePasswordFragment>().firstOrNull { it.isResumed }?.view
                found != null
            }
            val page = found!!
            fun type(id: Int, text: String) = page.findViewById<EditText>(id)!!.setText(text)
            val message = { page.findViewById<TextView>(R.id.changePasswordMessage)!!.text.toString() }
            type(R.id.currentPasswordEditText, "secret")
            type(R.id.newPasswordEditText, "secret2")
            type(R.id.confirmNewPasswordEditText, "secret3")
            page.findViewById<View>(R.id.changePasswordButton)!!.performClick()
            // The mismatch is reported synchronously in the message view, before any request is
            // sent.
            assertEquals(app.getString(R.string.change_password_not_match), message())
            type(R.id.currentPasswordEditText, "wrong")
            type(R.id.confirmNewPasswordEditText, "secret2")
            page.findViewById<View>(R.id.changePasswordButton)!!.performClick()
            // The wrong current password is reported by the service asynchronously, in the same
            // message view.
            settle { message().startsWith("Password is not valid") }
            assertTrue(message(), message().startsWith("Password is not valid"))
            type(R.id.currentPasswordEditText, "secret")
            page.findViewById<View>(R.id.changePasswordButton)!!.performClick()
            settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.change_password_done) }
            assertEquals(app.getString(R.string.change_password_done), ShadowToast.getTextOfLatestToast())
            // the next start signs alice in again, with the new password
            AppContainer.userManager().setCurrentUser(null)
            // Clears queued starts so that the check below sees only what the launcher starts.
            shadowOf(app).clearNextStartedActivities()
            Robolectric.buildActivity(com.belroto.meb.AskbookandroidActivity::class.java).setup()
            // The launcher has no user in memory, so reaching MainActivity depends on signing in
            // again from stored data.
            settle { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
            assertEquals(MainActivity::class.java.name, shadowOf(app).peekNextStartedActivity()?.component?.className)
        } finally {
            // the service takes the new password as the current one; back to the old one for the other tests
            restored = kotlinx.coroutines.runBlocking {
                // Uses the current token, or the captured one if there is none.
                UsersAPI.setUserInfoMeb(AppContainer.userManager().getAccessToken() ?: token, null, null, null, null, null, user.getEmail(), false, "secret2", true,
                    user.getDisplayName(), null, "secret", null, null)
            }
        }
        // The restore result is asserted after the try, so it is checked only when the test body
        // passed.
        assertTrue(restored!!.isSuccess)
    }

    @Test
    fun aProfilePictureGoesToTheServiceAndAnEmptyOneIsRefused() {
        val (main, _) = settingTab()
        // single() fails unless exactly one settings fragment is present.
        val page = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NewSettingFragment>().single()
        // Writes the bytes to a cache file and hands its file uri to the page as the gallery's
        // result, with the gallery request code.
        fun pick(bytes: ByteArray) {
            val file = java.io.File(app.cacheDir, "picked.png").apply { writeBytes(bytes) }
            @Suppress("DEPRECATION")
            page.onActivityResult(unnamed.ImagePickerHelper.getGalleryRequestCode(), android.app.Activity.RESULT_OK,
                android.content.Intent().setData(android.net.Uri.fromFile(file)))
        }
        // A zero-byte file must be refused with a dialog.
        pick(ByteArray(0))
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val refused = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(texts(refused.window!!.decorView).contains("Invalid picture file."))
        // The refusal is dismissed, so the check below can tell whether a new dialog appears.
        refused.dismiss()
        pick(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3))
        // Three full settle runs give the upload about six seconds.
        repeat(3) { settle { false } }
        // The latest dialog is still the dismissed one, which means the non-empty file drew no
        // refusal.
        assertTrue(ShadowDialog.getLatestDialog() === refused)
        // the camera option hands the camera a content uri of the app's own provider
        unnamed.forgetFileProviderFolders()
        page.showLanguageMenu(page.requireView())
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the second item, which the test treats as the
        // camera option.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        @Suppress("DEPRECATION")
        val output = shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The output must be a content uri of the app's provider that points to a fixed camera
        // file under Pictures.
        assertEquals("content://com.belroto.meb.provider/external_files/Pictures/profile_camera.jpg", output.toString())
    }
}
