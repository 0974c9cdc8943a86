/*
 * Robolectric tests of buying a book from a store page. setUp starts StubServer, empties the users
 * and mycart tables, and hosts a blank Fragment in a FragmentActivity. page() wires a BuyBookView
 * to that fragment and a BuyBookPresenter to the view. A signed-in buy must leave exactly that
 * book in the server cart and show a TitleDialogFragment whose cart button opens the cart route. A
 * guest's buy must show an alert and no such dialog.
 */
package com.belroto.meb.store

import android.content.ContentValues
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.BuyBookView
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.ASKSecurity
import unnamed.Book
import unnamed.BookSource
import unnamed.CryptoUtils
import unnamed.ServiceLocator
import unnamed.TitleDialogFragment
import unnamed.runDb

/** Buying from a store page: the page's BuyBookView and its BuyBookPresenter, against the stand-in server's cart. */
@RunWith(RobolectricTestRunner::class)
class BuyBookTest {
    private lateinit var fragment: Fragment

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        runDb(Unit) { execSQL("DELETE FROM users"); execSQL("DELETE FROM mycart") }
        // Reads the current user again after the table is cleared, so no user from another test
        // remains current.
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        // commitNow attaches the fragment synchronously, so parentFragmentManager and
        // requireActivity work straight away.
        activity.supportFragmentManager.beginTransaction().add(fragment, "page").commitNow()
    }

    private fun signInAlice() {
        // Logs in with the MD5 of the password. The future completes with the token or fails with
        // the error description, and get waits up to 20 seconds.
        val token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        runDb(Unit) {
            insert("users", null, ContentValues().apply {
                put("user_name", "alice"); put("enc_token", ASKSecurity.encodeUserToken(token, "alice"))
                put("enc_user_id", android.util.Base64.encodeToString("1001".toByteArray(), android.util.Base64.DEFAULT))
            })
        }
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        // Checks out any cart left on the server before the test buys; the later count of 1 relies
        // on this.
        runBlocking { ServiceLocator.getCartApi().checkout() }
    }

    private fun page(): Pair<BuyBookView, BuyBookPresenter> {
        val view = BuyBookView()
        view.setFragment(fragment)
        view.setQueuePaused(false)
        // View and presenter hold each other: the presenter is built with the view and then set
        // back on it.
        return view to BuyBookPresenter(view).also { view.setPresenter(it) }
    }

    /**
     * Checks the condition before pumping, so a condition that is already true returns without
     * idling; 300 tries with 10 ms pauses give about three seconds.
     */
    private fun settle(until: () -> Boolean) = repeat(300) {
        if (until()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * Counts the TitleDialogFragments added to the page fragment's parent manager.
     */
    private fun shownDialogs() = fragment.parentFragmentManager.fragments.filterIsInstance<TitleDialogFragment>()

    @Test
    fun aBookBoughtFromAPageGoesIntoTheCartAndTheCheckoutDialogShows() {
        signInAlice()
        val (_, presenter) = page()
        presenter.onClickBuyBook(Book(503).apply { bookName = "Night Garden"; priceBaht = 59.0 }, BookSource())
        settle { shownDialogs().isNotEmpty() }
        // Exactly one dialog, one cart item, and that item is book 503.
        assertEquals(1, shownDialogs().size)
        assertEquals(1, runBlocking { ServiceLocator.getCartApi().getCartCount() })
        assertEquals(listOf(503), runBlocking { ServiceLocator.getCartApi().loadCart() }.success!!.bookList.map { it.bookId })

        // the dialog's cart button opens the cart page by its route
        shownDialogs().single().requireView().findViewById<android.view.View>(com.belroto.meb.R.id.buyShowCartButton)!!.performClick()
        settle { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        assertEquals("meb://store/my_cart", shadowOf(fragment.requireActivity()).nextStartedActivity.getStringExtra("activity_navigation_uri"))
    }

    @Test
    fun aGuestIsAskedToSignInAndNothingGoesIntoTheCart() {
        val (_, presenter) = page()
        presenter.onClickBuyBook(Book(503), BookSource())
        settle { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The alert is the guest's only feedback; the empty dialog list shows the buy stopped
        // before the cart dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("please login"))
        assertTrue(shownDialogs().isEmpty())
    }
}
