package unnamed

/** The app lock: whether the pin is asked for when the app comes back, and when it is not. */
class LockManager private constructor() {
    /** The user turned the lock on. */
    var lockEnabled = false

    /**
     * There is one AppLock for the single instance.
     */
    val appLock = AppLock()

    /** True while the app is locked. */
    fun isLocked() = lockEnabled && appLock.allowed

    class AppLock {
        /**
         * Starts true, so the app locks as soon as lockEnabled is set.
         */
        internal var allowed = true
        /**
         * isLocked does not read skipNext.
         */
        internal var skipNext = false
        private val prefs get() = AppLogger.appContext().getSharedPreferences("app_lock", android.content.Context.MODE_PRIVATE)

        /** The user set a passcode for the lock. */
        val isPasscodeSet get() = prefs.getString("passcode", null) != null

        fun setPasscode(passcode: String) = prefs.edit().putString("passcode", passcode).apply()

        /**
         * False while no passcode is set, whatever is entered.
         */
        fun matches(passcode: String) = prefs.getString("passcode", null) == passcode

        /** Whether the screens shown now may be locked (not while the app hands over to another screen of its own). */
        fun setLockEnabled(enabled: Boolean) {
            allowed = enabled
        }

        /** The next return to the app asks for no pin (after a step outside the app, e.g. sharing). */
        fun setSkipNextLock(skip: Boolean) {
            skipNext = skip
        }
    }

    companion object {
        /**
         * Created with the class. lockEnabled starts false and is not saved, so every process
         * starts unlocked.
         */
        private val instance = LockManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
