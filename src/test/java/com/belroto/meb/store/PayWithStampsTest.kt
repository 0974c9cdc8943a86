/*
 * Drives the buy page's pay-with-coins flow through its presenter under Robolectric and reads the
 * pay dialog's views to check how stamps lower the coin price. Each test asks the presenter to
 * pay, waits on the main looper with settleMain until the dialog or an alert appears, and then
 * acts on its views. tearDown signs the buyer out after every test.
 */
package com.belroto.meb.store

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belroto.meb.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AppContainer
import unnamed.BaseDialogFragment
import unnamed.Book
import unnamed.BuyerOnABuyPage
import unnamed.settleMain

/** Paying with stamps: cem (60 coins, 20 stamps) pays with coins, and the store's pre-check offers her stamps in the pay dialog. */
@RunWith(RobolectricTestRunner::class)
class PayWithStampsTest {
    private val cem = BuyerOnABuyPage("device-3", "cem", "1003")

    @After
    fun tearDown() = cem.signOut()

    /**
     * Looks among the dialog fragments of the page's fragment manager for dialogs that are
     * showing, and keeps the last one whose window holds a pay button, so other open dialogs are
     * skipped; returns null when none is showing.
     */
    private fun payDialog() = cem.fragment.parentFragmentManager.fragments.filterIsInstance<BaseDialogFragment>()
        .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }.lastOrNull { it.findViewById<View>(R.id.payButton) != null }

    /**
     * The dialog may appear only after posted work runs, so the wait comes before the lookup that
     * is forced non-null.
     */
    private fun pay(book: Book): View {
        cem.presenter.onClickPayWithMebCoin(listOf(book))
        settleMain { payDialog() != null }
        return payDialog()!!
    }

    @Test
    fun theStampsOfThePreCheckPayPartOfTheOrderAndCoinsTheRest() {
        val dialog = pay(Book(505).apply { bookName = "Robot Rangers 1"; priceBaht = 45.0 })
        val useStamps = dialog.findViewById<CheckBox>(R.id.useStampCheck)!!
        assertEquals("Use 20 MEB stamps", useStamps.text.toString())
        useStamps.performClick()
        val price = dialog.findViewById<TextView>(R.id.payOrderPrice)!!
        // Checking the box takes the stamps off the price: 45 baht less 20 stamps leaves 25 to pay
        // in coins. The text can update later than the click, so the test waits for it.
        settleMain { price.text.startsWith("25") }
        assertTrue(price.text.toString(), price.text.startsWith("25"))
        dialog.findViewById<View>(R.id.payButton)!!.performClick()
        // Paying starts an activity for result, and its appearance marks the end of the payment.
        settleMain { shadowOf(cem.activity).peekNextStartedActivityForResult() != null }
        // The buyer's 60 coins less the 25 paid leave 35.
        assertEquals(35f, runBlocking { AppContainer.userManager().getMyCoins() }.success)
        assertTrue(cem.shelfHas(505))

        // her stamps are spent: the next order's dialog offers none
        assertFalse(pay(Book(501).apply { bookName = "The Cat Who Sailed"; priceBaht = 99.0 }).findViewById<View>(R.id.useStampCheck)!!.isShown)
    }

    @Test
    fun aBookTheStoreDoesNotSellIsNotFound() {
        // The store has no record of book 999, so the pre-check answers with a not-found alert and
        // never opens the pay dialog.
        cem.presenter.onClickPayWithMebCoin(listOf(Book(999).apply { bookName = "No Such Book" }))
        settleMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("This book was not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(payDialog() == null)
    }
}
