/*
 * Robolectric tests of redeeming books with partner-card points through BuyerOnABuyPage's
 * presenter. onClickChooseToRedeem decides whether to offer the redeem dialog, and
 * onClickConfirmRedeem opens a PIN dialog whose entry StubServer checks. pinDialog searches both
 * the fragment's child and parent managers, so it finds the dialog whichever one holds it. Each
 * buyer is signed out when its test ends.
 */
package com.belroto.meb.store

import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.BuyerOnABuyPage
import unnamed.Book
import unnamed.TheOneCodeDialogFragment
import unnamed.TitleDialogFragment
import unnamed.settleMain

/** Paying with partner-card points: bea's order through BuyBookPresenter, confirmed with her card's PIN at the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class PayWithPartnerPointsTest {
    private val bea = BuyerOnABuyPage("device-2")

    @After
    fun tearDown() = bea.signOut()

    /**
     * lastOrNull picks the newest showing dialog, so one that is still attached but no longer
     * showing is ignored.
     */
    private fun pinDialog() = (bea.fragment.childFragmentManager.fragments + bea.fragment.parentFragmentManager.fragments)
        .filterIsInstance<TheOneCodeDialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    private fun enterPin(pin: String) {
        settleMain { pinDialog() != null }
        // the sixth digit sends the PIN
        pinDialog()!!.dialog!!.findViewById<EditText>(com.belroto.meb.R.id.pinInput)!!.setText(pin)
    }

    @Test
    fun theOrderAsksForThePinRefusesAWrongOneAndTakesTheRightOne() {
        val book = Book(503).apply { bookName = "Night Garden"; priceBaht = 59.0; theOneRedeemPrice = 472.0 }
        bea.presenter.onClickConfirmRedeem(book)
        enterPin("111111")
        // A wrong PIN must close the PIN dialog and leave an alert showing, with the book still
        // off the shelf.
        settleMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && pinDialog() == null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().endsWith("The PIN is not correct"))
        assertFalse(bea.shelfHas(503))

        // The book is confirmed again from the start, so a new PIN dialog opens for the right PIN.
        bea.presenter.onClickConfirmRedeem(book)
        enterPin("246810")
        settleMain { bea.shelfHas(503) }
        assertTrue(bea.shelfHas(503))
    }

    @Test
    fun choosingToRedeemAsksOnlyWhenTheCardsPointsPayTheBook() {
        // bea's card holds 1000 points: a 360-point book is offered, a 1440-point one is not
        bea.presenter.onClickChooseToRedeem(Book(505).apply { bookName = "Robot Rangers 1"; theOneRedeemPrice = 360.0 })
        // Being offered means a TitleDialogFragment is showing; 360 is within the 1000 points,
        // while 1440 is more than 1000.
        settleMain { bea.fragment.parentFragmentManager.fragments.any { it is TitleDialogFragment && it.dialog?.isShowing == true } }
        assertTrue(bea.fragment.parentFragmentManager.fragments.any { it is TitleDialogFragment && it.dialog?.isShowing == true })

        bea.presenter.onClickChooseToRedeem(Book(506).apply { bookName = "Sea Stories Read Aloud"; theOneRedeemPrice = 1440.0 })
        settleMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Your partner-card points are not enough for this order.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun redeemingWithNoCardLinkedAsksToSignInToThePartnerCard() {
        // A second buyer with its own device, user name and user id; the test expects this account
        // to have no partner card linked.
        val cem = BuyerOnABuyPage("device-4", "cem", "1003")
        try {
            cem.presenter.onClickChooseToRedeem(Book(505).apply { bookName = "Robot Rangers 1"; theOneRedeemPrice = 360.0 })
            settleMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals("Partner card", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
            // Besides the titled alert, no redeem dialog may have been added.
            assertFalse(cem.fragment.parentFragmentManager.fragments.any { it is TitleDialogFragment })
        } finally {
            cem.signOut()
        }
    }
}
