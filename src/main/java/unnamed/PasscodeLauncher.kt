package unnamed

import android.app.Application

/** Asks for the app-lock passcode when the app comes back: sets the passcode manager's flag, which the next screen to resume checks. */
class PasscodeLauncher(private val application: Application) {
    fun launch() {
        // This only raises the flag and starts nothing here; raising it again has the same effect
        // as once.
        ActivityRouter.getInstance().getPasscodeManager().passcodeFlag = true
    }
}
