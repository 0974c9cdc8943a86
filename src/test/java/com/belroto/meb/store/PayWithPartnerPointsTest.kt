package com.belroto.meb.store

import android.content.ContentValues
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.BuyBookView
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertFalse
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
import unnamed.CryptoUtils
import unnamed.ServiceLocator
import unnamed.TheOneCodeDialogFragment
import unnamed.runDb

/** Paying with partner-card points: bea's order through BuyBookPresenter, confirmed with her card's PIN at the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class PayWithPartnerPointsTest {
    private lateinit var fragment: Fragment
    private lateinit var presenter: BuyBookPresenter
    private lateinit var token: String

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        runDb(Unit) { execSQL("DELETE FROM users") }
        token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("bea", CryptoUtils.doMD5("secret"), "device-2", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        runDb(Unit) {
            insert("users", null, ContentValues().apply {
                put("user_name", "bea"); put("enc_token", ASKSecurity.encodeUserToken(token, "bea"))
                put("enc_user_id", android.util.Base64.encodeToString("1002".toByteArray(), android.util.Base64.DEFAULT))
            })
        }
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "page").commitNow()
        val view = BuyBookView().apply { setFragment(fragment); setQueuePaused(false) }
        presenter = BuyBookPresenter(view).also { view.setPresenter(it) }
    }

    @After
    fun tearDown() {
        UsersAPI.userLogout(token, {}) {}
    }

    private fun settle(until: () -> Boolean) = repeat(300) {
        if (until()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    private fun pinDialog() = (fragment.childFragmentManager.fragments + fragment.parentFragmentManager.fragments)
        .filterIsInstance<TheOneCodeDialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    private fun enterPin(pin: String) {
        settle { pinDialog() != null }
        // the sixth digit sends the PIN
        pinDialog()!!.dialog!!.findViewById<EditText>(com.belroto.meb.R.id.pinInput)!!.setText(pin)
    }

    private fun shelfHas(bookId: Int): Boolean {
        val done = CompletableFuture<Unit>()
        ServiceLocator.bookRepository().syncMyShelf { done.complete(Unit) }
        settle { done.isDone }
        return ServiceLocator.bookRepository().getBook(bookId) != null
    }

    @Test
    fun theOrderAsksForThePinRefusesAWrongOneAndTakesTheRightOne() {
        val book = Book(503).apply { bookName = "Night Garden"; priceBaht = 59.0; theOneRedeemPrice = 472.0 }
        presenter.onClickConfirmRedeem(book)
        enterPin("111111")
        settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && pinDialog() == null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().endsWith("The PIN is not correct"))
        assertFalse(shelfHas(503))

        presenter.onClickConfirmRedeem(book)
        enterPin("246810")
        settle { shelfHas(503) }
        assertTrue(shelfHas(503))
    }
}
