package com.belroto.meb.store

import android.content.ContentValues
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.ASKSecurity
import unnamed.Book
import unnamed.CryptoUtils
import unnamed.ServiceLocator
import unnamed.runDb

/** Paying from the pay dialog with coins: bea (100 coins) through BuyBookPresenter and the stand-in service's coin orders. */
@RunWith(RobolectricTestRunner::class)
class PayWithCoinsTest {
    private lateinit var activity: FragmentActivity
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
            UsersAPI.userLoginStartWithHashPassword("bea", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        runDb(Unit) {
            insert("users", null, ContentValues().apply {
                put("user_name", "bea"); put("enc_token", ASKSecurity.encodeUserToken(token, "bea"))
                put("enc_user_id", android.util.Base64.encodeToString("1002".toByteArray(), android.util.Base64.DEFAULT))
            })
        }
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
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

    private fun payDialog(book: Book) = PayWithMebCoinViewModel(orderPrice = book.priceBaht, userTotalStamp = 0, orderName = book.bookName.orEmpty(),
        receiveStamp = 0, bookList = listOf(book), stampMaxAmountAll = 0, stampMaxPercentUse = "0", stampMebMaxAmountUse = 0,
        stampAmountUsePublisherList = null)

    private fun coins() = runBlocking { AppContainer.userManager().getMyCoins() }.success

    private fun shelfHas(bookId: Int): Boolean {
        val done = CompletableFuture<Unit>()
        ServiceLocator.bookRepository().syncMyShelf { done.complete(Unit) }
        settle { done.isDone }
        return ServiceLocator.bookRepository().getBook(bookId) != null
    }

    @Test
    fun paidWithCoinsTheBookIsOnTheShelfAndTheOrderPageOpens() {
        presenter.onClickPayButton(payDialog(Book(501).apply { bookName = "The Cat Who Sailed"; priceBaht = 99.0 }))
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(802, started.requestCode)
        assertEquals(AppConfig.orderHistoryUrl, started.intent.getStringExtra("url"))
        assertEquals(1f, coins())
        assertTrue(shelfHas(501))

        // 129 for the 1 coin left: refused, nothing taken
        presenter.onClickPayButton(payDialog(Book(502).apply { bookName = "Cat Care Basics"; priceBaht = 129.0 }))
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(1f, coins())
        assertFalse(shelfHas(502))
    }
}
