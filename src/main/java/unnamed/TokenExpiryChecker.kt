package unnamed

import android.os.Handler
import android.os.Looper
import com.belroto.meb.MyApplication
import com.belroto.meb.view.dialog.showInvalidTokenDialog

/**
 * While the app runs, asks the web service now and then whether the signed-in user's session still
 * holds; when the server refuses the token (code 97) the invalid-session dialog shows.
 */
class TokenExpiryChecker private constructor() {
    /**
     * Main-looper handler, so both the check and the dialog run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    private val check: Runnable = Runnable {
        val users = AppContainer.userManager()
        if (users.hasToken()) {
            users.refreshUserInfo({}) { code, _ ->
                if (code == INVALID_TOKEN) handler.post { MyApplication.instance?.currentActivity?.showInvalidTokenDialog() }
            }
        }
        // Reschedules whether or not a token exists, so checks go on after a later sign-in.
        handler.postDelayed(check, INTERVAL_MS)
    }

    fun start() {
        // A second start would queue a second chain of checks.
        if (started) return
        started = true
        handler.postDelayed(check, INTERVAL_MS)
    }

    companion object {
        private const val INVALID_TOKEN = 97
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, half an hour.
         */
        private const val INTERVAL_MS = 30 * 60 * 1000L
        private val instance = TokenExpiryChecker()

        @JvmStatic
        fun getInstance() = instance
    }
}
