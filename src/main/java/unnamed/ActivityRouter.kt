package unnamed

import android.app.Activity
import android.app.Application

/** Holds the app for the app lock, the activities that never ask for the passcode, and the passcode state. */
class ActivityRouter private constructor() {
    /**
     * Both holders are made once with the router, and the getters always hand back these same
     * objects.
     */
    private val registry = Registry()
    private val passcodeManager = PasscodeManager()
    var application: Application? = null
        private set

    fun getRegistry(): Registry = registry

    fun getPasscodeManager(): PasscodeManager = passcodeManager

    fun init(app: Application) {
        application = app
    }

    /** Activities that never ask for the passcode, such as the sign-in screen. */
    class Registry {
        private val exempt = HashSet<Class<out Activity>>()

        fun register(activity: Class<out Activity>) {
            exempt.add(activity)
        }

        /**
         * Matches the exact class only, so a subclass of a registered activity is not exempt.
         */
        fun isExempt(activity: Class<out Activity>): Boolean = activity in exempt
    }

    /** The app-lock passcode, and the flag that asks for it when the app comes back. */
    class PasscodeManager {
        @Volatile
        var passcode: String? = null
        @Volatile
        var passcodeFlag = false

        /**
         * Both null and "" count as no passcode.
         */
        fun isPasscodeSet(): Boolean = !passcode.isNullOrEmpty()
    }

    companion object {
        /**
         * Made eagerly. application stays null until init runs.
         */
        private val instance = ActivityRouter()

        @JvmStatic
        fun getInstance(): ActivityRouter = instance
    }
}
