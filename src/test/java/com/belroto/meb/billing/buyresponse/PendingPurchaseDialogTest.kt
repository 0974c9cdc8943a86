/*
 * Shows the purchase-failure dialog, with its "Purchase unsuccessful" title and its message under
 * the tag "billingDialog". It then checks that showPendingPurchaseDialog takes its place and that
 * the pending dialog's single button leaves nothing under that tag.
 */
package com.belroto.meb.billing.buyresponse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppLogger
import unnamed.TitleDialogFragment
import unnamed.showBuyFailDialog

@RunWith(RobolectricTestRunner::class)
class PendingPurchaseDialogTest {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPendingPurchaseReplacesTheFailureDialogAndItsButtonClosesIt() {
        AppLogger.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        activity.showBuyFailDialog("Card declined")
        shadowOf(Looper.getMainLooper()).idle()
        val failure = manager.findFragmentByTag("billingDialog") as TitleDialogFragment
        assertEquals("Purchase unsuccessful", failure.title.get())
        // Dropping empty texts and the title leaves the message as the only text in the body.
        assertEquals(listOf("Card declined"), views(failure.requireView()).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() && it != failure.title.get() })

        val pending = activity.showPendingPurchaseDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the pending dialog removes the failure fragment rather than stacking over it.
        assertFalse(failure.isAdded)
        views(pending.requireView()).filterIsInstance<Button>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the button tap and an idle, no fragment remains under "billingDialog".
        assertNull(manager.findFragmentByTag("billingDialog"))
    }
}
