package unnamed

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent

/**
 * Stand-in for the app's LINE sign-in wrapper: the LINE SDK is not in this build. A sign-in through
 * LINE ends at once, reported as the activity result the sign-in screen waits for, which the LINE SDK
 * stand-in (LineLoginApi) reads as failed.
 */
class LineLogin {
    var token: String? = null
        private set

    fun login(activity: Activity, requestCode: Int) {
        EventBus.post(ActivityResultEvent(requestCode, RESULT_OK, Intent()))
    }

    fun setToken(token: String?) {
        this.token = token
    }
}
