/*
 * Checks that the suspending showTapToRetryDialog returns true when its one button is tapped and
 * false when the dialog is dismissed any other way. Each call runs in the activity's
 * lifecycleScope as a Deferred. The main looper is idled after each step so the dialog fragment
 * tagged "tapToRetryDialog" appears and the coroutine resumes.
 */
package com.belroto.meb.billing.buyresponse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppLogger

@RunWith(RobolectricTestRunner::class)
class BillingTapToRetryDialogTest {
    /**
     * Lists a view and all its descendants in preorder.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun retryTapAnswersTrueAndAnyOtherDismissFalse() {
        AppLogger.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        val dialog = { activity.supportFragmentManager.findFragmentByTag("tapToRetryDialog") as DialogFragment }

        // async starts the call without blocking the test; idle() lets it show the dialog.
        val retried = activity.lifecycleScope.async { showTapToRetryDialog(activity, "No connection") }
        idle()
        val body = views(dialog().requireView())
        assertTrue(body.filterIsInstance<TextView>().any { it.text.toString() == "No connection" })
        // single() also asserts the dialog has exactly one button.
        body.filterIsInstance<Button>().single().performClick()
        idle()
        // getCompleted throws if the Deferred has not finished, so this also proves the tap ended
        // the call.
        assertEquals(true, retried.getCompleted())

        val dismissed = activity.lifecycleScope.async { showTapToRetryDialog(activity, "No connection") }
        idle()
        // Dismissing the fragment directly is the "any other" route, and it must yield false.
        dialog().dismiss()
        idle()
        assertEquals(false, dismissed.getCompleted())
    }
}
