package com.belroto.meb.store

import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.BeaOnABuyPage
import unnamed.Book
import unnamed.TheOneCodeDialogFragment
import unnamed.settleMain

/** Paying with partner-card points: bea's order through BuyBookPresenter, confirmed with her card's PIN at the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class PayWithPartnerPointsTest {
    private val bea = BeaOnABuyPage("device-2")

    @After
    fun tearDown() = bea.signOut()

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
        settleMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && pinDialog() == null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().endsWith("The PIN is not correct"))
        assertFalse(bea.shelfHas(503))

        bea.presenter.onClickConfirmRedeem(book)
        enterPin("246810")
        settleMain { bea.shelfHas(503) }
        assertTrue(bea.shelfHas(503))
    }
}
