package unnamed

import android.Manifest
import android.content.ContentValues
import android.util.Base64
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.BuyBookView
import stubserver.StubServer
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.login.meblogin.MebLoginFragment
import com.belroto.meb.main.MainActivity
import org.robolectric.Robolectric
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's FileProvider keeps its folders for the process, while each test has folders of its own: a test that uses it starts with none kept. */
fun forgetFileProviderFolders() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

/** Runs the main looper until the condition holds (or about ten seconds pass). */
fun settleMain(until: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(20)
    }
}

/** The view and every view under it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The main screen opened on a store page (meb://store/<page>), as a link opens it. */
fun openStore(page: String = ""): MainActivity = Robolectric.buildActivity(
    MainActivity::class.java,
    RuntimeEnvironment.getApplication().getMainActivityIntent().putExtra("activity_navigation_uri", NavigationUris.store() + page)
).setup().get()

/** Signs alice in through the launcher's sign-in form (started with [intent], if any), as a user does, until the main screen starts. */
fun signInAlice(intent: android.content.Intent? = null) {
    val app = RuntimeEnvironment.getApplication()
    AppContainer.userManager().setCurrentUser(null)
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val launcher = Robolectric.buildActivity(AskbookandroidActivity::class.java, intent).setup().get()
    settleMain { MigrationState.isDeviceRegistered() }
    launcher.showLoginFragment()
    settleMain { launcher.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
    val form = launcher.supportFragmentManager.fragments.single().requireView()
    form.findViewById<EditText>(R.id.username)!!.setText("alice")
    form.findViewById<EditText>(R.id.password)!!.setText("secret")
    form.findViewById<View>(R.id.loginButton)!!.performClick()
    settleMain { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
}

/** Ends alice's session at the service, so that the sign-ins of the tests stay within its device limit. */
fun signOutAlice() {
    val token = AppContainer.userManager().getAccessToken() ?: return
    val done = CountDownLatch(1)
    UsersAPI.userLogout(token, { done.countDown() }) { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
}

/**
 * A buyer of the stand-in service (bea: 100 coins, partner-card PIN 246810; cem: 60 coins, 20 stamps), signed in
 * there (as deviceId) and in the app's users table, on a page of a plain activity whose buy part (BuyBookView with
 * its BuyBookPresenter) is joined as a store page joins it.
 */
class BuyerOnABuyPage(deviceId: String, username: String = "bea", userId: String = "1002") {
    val token: String
    val activity: FragmentActivity
    val fragment = Fragment()
    val presenter: BuyBookPresenter

    init {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        runDb(Unit) { execSQL("DELETE FROM users") }
        token = CompletableFuture<String>().also { f ->
            UsersAPI.userLoginStartWithHashPassword(username, CryptoUtils.doMD5("secret"), deviceId, "Pixel", "1.0",
                { _, description, _ -> f.completeExceptionally(AssertionError(description)) }) { token, _, _ -> f.complete(token) }
        }.get(20, TimeUnit.SECONDS)
        runDb(Unit) {
            insert("users", null, ContentValues().apply {
                put("user_name", username); put("enc_token", ASKSecurity.encodeUserToken(token, username))
                put("enc_user_id", Base64.encodeToString(userId.toByteArray(), Base64.DEFAULT))
            })
        }
        AppContainer.userManager().getCurrentUserWithDefaults(true)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(fragment, "page").commitNow()
        val view = BuyBookView().apply { setFragment(fragment); setQueuePaused(false) }
        presenter = BuyBookPresenter(view).also { view.setPresenter(it) }
    }

    fun signOut() = UsersAPI.userLogout(token, {}) {}

    /** Whether the book is on the buyer's shelf once the shelf is synced. */
    fun shelfHas(bookId: Int): Boolean {
        val done = CompletableFuture<Unit>()
        ServiceLocator.bookRepository().syncMyShelf { done.complete(Unit) }
        settleMain { done.isDone }
        return ServiceLocator.bookRepository().getBook(bookId) != null
    }
}

/** Starts the stand-in service and signs alice in before each test; after it, the service is reachable again and her session ends. */
class AliceSignedIn : org.junit.rules.ExternalResource() {
    override fun before() {
        stubserver.StubServer.startForApp()
        signInAlice()
    }

    override fun after() {
        System.clearProperty("meb.stub.unavailable")
        signOutAlice()
    }
}
