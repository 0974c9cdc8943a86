/*
 * Keeps one AppleManager, created on first getInstance call and kept in the companion object, and
 * shows an AppleLoginDialog built from the given context, device id and listener.
 */
package unnamed

import android.content.Context
import com.belroto.meb.apple.AppleLoginDialog

class AppleManager {

    fun showLoginDialog(context: Context, encDeviceId: String, listener: AppleLoginCallback?) {
        val dialog = AppleLoginDialog(context, encDeviceId, listener)
        dialog.show()
    }

    companion object {
        private var instance: AppleManager? = null

        fun getInstance(): AppleManager {
            if (instance == null) this.instance = AppleManager()

            return instance!!
        }
    }
}
