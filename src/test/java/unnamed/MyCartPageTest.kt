/*
 * Robolectric tests of the cart screen inside MainActivity. setUp signs alice in, empties her cart
 * with checkout and submits one book, Night Garden at 59.0, so each test opens the page with
 * exactly one row. The helpers walk the decor view: rows reads the items of each bindable
 * RecyclerView adapter, and shown keeps the on-screen views with a given id. Each test waits with
 * settleMain for a state and then checks it: the price and total, removal to the empty state, the
 * checkout launch, or a failed removal. tearDown clears the failure property, empties the cart and
 * signs alice out.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.main.MainActivity
import com.belroto.meb.view.BindableRecyclerViewAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** The cart page, opened by its route over the store tab, against the stand-in service's online cart. */
@RunWith(RobolectricTestRunner::class)
class MyCartPageTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
        signInAlice()
        runBlocking {
            ServiceLocator.getCartApi().checkout()
            ServiceLocator.getCartApi().submitBooks(listOf(Book(503).apply { bookName = "Night Garden"; priceBaht = 59.0 }))
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("meb.stub.unavailable")
        runBlocking { ServiceLocator.getCartApi().checkout() }
        signOutAlice()
    }

    /**
     * createMyCartIntent routes MainActivity to the cart page, and setup drives the activity
     * through create, start and resume.
     */
    private fun openCart(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        createMyCartIntent(RuntimeEnvironment.getApplication()))
        .setup().get()

    /**
     * Only BindableRecyclerViewAdapter lists give items, and of those only MyCartAdapterItem rows
     * are kept.
     */
    private fun rows(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>()
        .flatMap { (it.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() }.filterIsInstance<MyCartAdapterItem>()

    /**
     * isShown drops views that are gone or sit in hidden parents, so leftovers of other screens in
     * the tree are not matched.
     */
    private fun shown(main: MainActivity, id: Int) = views(main.window.decorView).filter { it.id == id && it.isShown }

    @Test
    fun theCartShowsItsBookWithItsPriceAndRemovingItLeavesTheEmptyState() {
        val main = openCart()
        settleMain { shown(main, R.id.cartBookName).isNotEmpty() }
        assertEquals(listOf("Night Garden"), shown(main, R.id.cartBookName).map { (it as TextView).text.toString() })
        // The price shows as 59, not 59.0, though the book was submitted with priceBaht 59.0.
        assertEquals("59", (shown(main, R.id.cartBookPrice).single() as TextView).text.toString())
        assertEquals("Total: 59", (shown(main, R.id.totalPriceText).single() as TextView).text.toString())

        shown(main, R.id.cartRemoveButton).single().performClick()
        settleMain { shown(main, R.id.emptyCartText).isNotEmpty() }
        assertTrue((shown(main, R.id.emptyCartText).single() as TextView).text.startsWith("Your cart is empty."))
        assertEquals(0, rows(main).size)
        // The service's count is checked too, so the removal reached the server and did not only
        // change the list.
        assertEquals(0, runBlocking { ServiceLocator.getCartApi().getCartCount() })
    }

    @Test
    fun checkoutOpensTheWebPaymentPageForTheCart() {
        val main = openCart()
        settleMain { rows(main).isNotEmpty() }
        // Each read pops one started activity. The loop stops when none is left, so the peek below
        // can only see what the checkout click starts.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit // what the main screen started as it opened
        shown(main, R.id.checkoutButton).single().performClick()
        settleMain { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        // The checkout click must start WebViewClientActivity for result with code 800, carrying
        // AppConfig.checkoutAppUrl under the paysbuyURL extra.
        assertEquals(800, started.requestCode)
        assertEquals(WebViewClientActivity::class.java.name, started.intent.component?.className)
        assertEquals(AppConfig.checkoutAppUrl, started.intent.getStringExtra("paysbuyURL"))
    }

    @Test
    fun aBookThatCannotBeRemovedStaysWithTheMessage() {
        val main = openCart()
        settleMain { rows(main).isNotEmpty() }
        // Set only after the rows appear, so the page loads normally and only the removal call
        // meets the unavailable service.
        System.setProperty("meb.stub.unavailable", "true")
        shown(main, R.id.cartRemoveButton).single().performClick()
        settleMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Connection timeout", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The row survives the failed removal.
        assertEquals(1, rows(main).size)
    }
}
