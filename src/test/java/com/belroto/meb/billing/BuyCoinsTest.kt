/*
 * Drives the main screen from the Setting tab's "My coins" row to the top-up dialog, then checks
 * what that dialog lists. The route goes Setting tab, coin page started for a result, a faked
 * result 88, and then the dialog. Each test signs the user in and builds MainActivity from the
 * activity the app queued to start. It then checks either the three products and a failed tap, or
 * the empty state when the wallet reply is withheld through a system property that tearDown
 * clears.
 */
package com.belroto.meb.billing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import unnamed.RootType
import com.belroto.meb.setting.NewSettingFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContainer
import unnamed.TitleDialogFragment
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice

/** Buying coins: the coin page sends alice to the top-up list (its result 88), which lists the wallet's coin products. */
@RunWith(RobolectricTestRunner::class)
class BuyCoinsTest {
    @After
    fun tearDown() {
        // Cleared after every test, so the wallet-unavailable switch set by the second test cannot
        // reach tests that run later in the same JVM.
        System.clearProperty("meb.stub.unavailable")
        signOutAlice()
    }

    /**
     * Collects every TextView's text under a view, depth first in child order; buttons count as
     * TextViews, and views of any other kind add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The main screen after the Setting tab's "My coins" page came back asking for the top-up list; its dialog. */
    private fun topUpList(main: MainActivity): View {
        // Switching to the Setting tab only starts the change, so the list is looked up again on
        // every check until a resumed settings page is found.
        main.selectRootType(RootType.SETTING)
        var list: RecyclerView? = null
        settleMain {
            list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<NewSettingFragment>().firstOrNull { it.isResumed }?.view?.findViewById(R.id.recyclerView)
            // RecyclerView binds only rows near the visible area, so while "My coins" is missing
            // the list scrolls 600 px and the check fails, forcing another round.
            list?.let { l -> texts(l).contains("My coins") || l.run { scrollBy(0, 600); false } } == true
        }
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.first { texts(it).contains("My coins") }.performClick()
        settleMain { shadowOf(main).peekNextStartedActivityForResult() != null }
        val page = shadowOf(main).nextStartedActivityForResult
        // The coin page must have been started for a result with request code 801, or the result
        // below would not be routed to it.
        assertEquals(801, page.requestCode)
        // Answering with result 88 is what makes the main screen open the top-up dialog.
        shadowOf(main).receiveResult(page.intent, 88, null)
        settleMain { dialog(main) != null }
        return dialog(main)!!
    }

    /**
     * Returns the decor view of a showing TitleDialogFragment's window, or null while none is up
     * yet.
     */
    private fun dialog(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<TitleDialogFragment>()
        .firstOrNull { it.dialog?.isShowing == true && it.tag == "" }?.dialog?.window?.decorView

    @Test
    fun theTopUpListShowsTheWalletsCoinProductsAndATapEndsUnpaid() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val shown = topUpList(main)
        // The wallet's products arrive after the dialog shows, so the test waits until exactly
        // three rows are bound.
        settleMain { (shown.findViewById<RecyclerView>(R.id.purchaseList)!!.childCount) == 3 }
        // The first argument lists every text found, so a failure shows what the dialog actually
        // said.
        assertTrue(texts(shown).toString(), texts(shown).containsAll(listOf("You have 150 coins", "35 coins", "35 THB", "100 coins", "99 THB", "320 coins", "299 THB")))

        // Google Play is not here: the purchase is not made, and the coins stay as they were
        shown.findViewById<RecyclerView>(R.id.purchaseList)!!.getChildAt(1).performClick()
        // The failure is shown as a separate dialog fragment tagged "billingDialog".
        settleMain { main.supportFragmentManager.findFragmentByTag("billingDialog") != null }
        val fail = (main.supportFragmentManager.findFragmentByTag("billingDialog") as TitleDialogFragment).dialog!!.window!!.decorView
        assertTrue(texts(fail).contains("The purchase could not be made (code 3)."))
        // The balance is read again from the user manager: it must still be the 150 shown before
        // the tap.
        assertEquals(150f, runBlocking { AppContainer.userManager().getMyCoins() }.success)
    }

    @Test
    fun withoutTheWalletTheListSaysTheCoinsAreUnknownAndOffersNone() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // Set after the main screen is up and before the top-up list is opened, so only the
        // requests made from here on see it.
        System.setProperty("meb.stub.unavailable", "true")
        val shown = topUpList(main)
        settleMain { texts(shown).contains("Unable to get your coins") }
        assertTrue(texts(shown).toString(), texts(shown).contains("Unable to get your coins"))
        // With no wallet, no product row is bound at all.
        assertEquals(0, shown.findViewById<RecyclerView>(R.id.purchaseList)!!.childCount)
    }
}
