package unnamed

import android.app.Application

/** Asks for the app-lock passcode when the app comes back. */
class PasscodeLauncher(private val application: Application) {
    fun launch() {
        ActivityRouter.getInstance().getPasscodeManager().passcodeFlag = true
    }
}
