/*
 * Robolectric test of paying with coins through a BuyerOnABuyPage. payDialog builds a
 * PayWithMebCoinViewModel from a book with every stamp value at zero, and each payment goes
 * through the presenter's onClickPayButton. After each payment the test reads the coin balance
 * back from the user manager and checks the shelf. bea is signed out after the test.
 */
package com.belroto.meb.store

import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.BuyerOnABuyPage
import unnamed.Book
import unnamed.settleMain

/** Paying from the pay dialog with coins: bea (100 coins) through BuyBookPresenter and the stand-in service's coin orders. */
@RunWith(RobolectricTestRunner::class)
class PayWithCoinsTest {
    private val bea = BuyerOnABuyPage("device-1")

    @After
    fun tearDown() = bea.signOut()

    private fun payDialog(book: Book) = PayWithMebCoinViewModel(orderPrice = book.priceBaht, userTotalStamp = 0, orderName = book.bookName.orEmpty(),
        receiveStamp = 0, bookList = listOf(book), stampMaxAmountAll = 0, stampMaxPercentUse = "0", stampMebMaxAmountUse = 0,
        stampAmountUsePublisherList = null)

    private fun coins() = runBlocking { AppContainer.userManager().getMyCoins() }.success

    @Test
    fun paidWithCoinsTheBookIsOnTheShelfAndTheOrderPageOpens() {
        bea.presenter.onClickPayButton(payDialog(Book(501).apply { bookName = "The Cat Who Sailed"; priceBaht = 99.0 }))
        settleMain { shadowOf(bea.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(bea.activity).nextStartedActivityForResult
        // With 100 coins, paying 99 leaves 1, and the order page is started for result with
        // request code 802.
        assertEquals(802, started.requestCode)
        assertEquals(AppConfig.orderHistoryUrl, started.intent.getStringExtra("url"))
        assertEquals(1f, coins())
        assertTrue(bea.shelfHas(501))

        // 129 for the 1 coin left: refused, nothing taken
        bea.presenter.onClickPayButton(payDialog(Book(502).apply { bookName = "Cat Care Basics"; priceBaht = 129.0 }))
        // The refusal is detected only by a toast appearing; the balance and shelf checks after it
        // show nothing was taken.
        settleMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(1f, coins())
        assertFalse(bea.shelfHas(502))
    }
}
