/*
 * Tests InAppPurchaseListenerViewModel against a BillingManager that the test owns. Billing events
 * are emitted into its results flow on the main dispatcher, and the main looper is then idled so
 * the model's LiveData updates land before the asserts run. setUp starts the stub web service and
 * the app's logger and paths, and empties the users table, so no test sees another test's
 * signed-in user. Only the balance test stores a user: it logs in through the web API for a real
 * token first.
 */
package com.belroto.meb.billing

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.SavedStateHandle
import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.ASKSecurity
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.BillingEvent
import unnamed.BillingManager
import unnamed.CoinsBalance
import unnamed.CryptoUtils
import unnamed.LoadMyCoinsState
import unnamed.Outcome3
import unnamed.PurchaseError
import unnamed.PurchaseFailure
import unnamed.PurchaseSendState
import unnamed.SendToServerPurchase
import unnamed.UiEvent
import unnamed.UserManager
import unnamed.runDb

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseListenerViewModelTest {
    /**
     * Shared by model() and emit(), so events emitted here reach the model under test.
     */
    private val billing = BillingManager()

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        File(AppConfig.getDatabaseDir()).mkdirs()
        // Each test starts with no stored user row.
        runDb(Unit) { execSQL("DELETE FROM users") }
    }

    private fun model() = InAppPurchaseListenerViewModel(SavedStateHandle(), UserManager(), billing)

    /**
     * Runs everything queued on the main looper, including coroutines dispatched to
     * Dispatchers.Main.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun emit(event: BillingEvent) {
        // launch only dispatches to the main looper, so nothing is emitted until idle() runs the
        // queue, which also runs the model's reaction.
        MainScope().launch { billing.results.emit(event) }
        idle()
    }

    @Test
    fun theCoinBalanceIsTheWebServicesForTheSignedInUser() {
        // Blocks up to 20 s for the login token; a failure callback completes the future
        // exceptionally, so get throws with the service's description.
        val token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5("secret"), "device-1", "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        // A users row with the encoded token and a Base64 user id is what lets a fresh UserManager
        // act as the signed-in user.
        runDb(Unit) {
            insert("users", null, ContentValues().apply {
                put("user_name", "alice")
                put("enc_token", ASKSecurity.encodeUserToken(token, "alice"))
                put("enc_user_id", Base64.encodeToString("1001".toByteArray(), Base64.DEFAULT))
            })
        }
        val model = model()
        runBlocking { model.loadMyCoins() }
        idle()
        // The 150 is the balance the stub web service holds for this user.
        assertEquals(LoadMyCoinsState.Success(150f), model.loadMyCoinsResult.value)
    }

    @Test
    fun aFailedPurchaseIsPostedOnlyWhileObservedWithItsMessage() {
        val model = model()
        emit(BillingEvent.Error(null, PurchaseFailure(PurchaseError.Unknown, 7)))
        // With no observer yet, the failure leaves purchaseResults unset.
        assertNull(model.purchaseResults.value)

        val results = mutableListOf<Outcome3>()
        model.purchaseResults.observeForever { results += it }
        emit(BillingEvent.Error(null, PurchaseFailure(PurchaseError.Unknown, 7)))
        // single() also asserts that the one event emitted while observed gave exactly one result;
        // the message carries the failure's code, here 7.
        assertEquals("The purchase could not be made (code 7).", (results.single() as Outcome3.Finished.Failure).message)
    }

    @Test
    fun aPurchaseSentToTheServerUpdatesTheBalanceAndSaysHowManyCoinsCame() {
        val model = model()
        val results = mutableListOf<Outcome3>()
        model.purchaseResults.observeForever { results += it }
        // Of the CoinsBalance values, 200 becomes the shown balance and 50 the number reported as
        // added.
        val sent = PurchaseSendState.Sent(CoinsBalance(200f, 50f)) to SendToServerPurchase()
        emit(BillingEvent.Loaded(emptyList(), emptyList(), sent, null))
        assertEquals(LoadMyCoinsState.Success(200f), model.loadMyCoinsResult.value)
        assertEquals("50 coins have been added.", (results.single() as Outcome3.Finished.Success).message)
    }

    @Test
    fun aStorePagePurchaseWithoutPlayBillingHidesTheLoadingThenShowsTheError() {
        val model = model()
        val events = mutableListOf<UiEvent>()
        model.messages.observeForever { events += it }
        // A bare Activity() is enough here because the purchase fails before any store screen
        // appears.
        model.handleInApp(InAppRedirectUrlData.Checkout("coins_100", null), Activity())
        idle()
        // Order matters: the loading is hidden before the code-3 error is shown.
        assertEquals(
            listOf(UiEvent.showLoading(), UiEvent.hideLoading(), UiEvent.ShowErrorWithoutRetry("The purchase could not be made (code 3).")),
            events
        )
    }
}
