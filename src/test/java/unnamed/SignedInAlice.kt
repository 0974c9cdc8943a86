package unnamed

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.login.meblogin.MebLoginFragment
import com.belroto.meb.main.MainActivity
import org.robolectric.Robolectric
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (or about ten seconds pass). */
fun settleMain(until: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(20)
    }
}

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
