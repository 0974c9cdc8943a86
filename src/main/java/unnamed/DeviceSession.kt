package unnamed

/** Whether this device's id from the web service is known, so sign-in can send it. */
object DeviceSession {
    /**
     * Sign-in reads this flag, and the id callback or reset sets it. Volatile makes each read see
     * the latest write on any thread.
     */
    @Volatile
    @JvmStatic
    var isReady = false
        private set

    /** At each start of the sign-in screen: ready only when the id was stored before. */
    @JvmStatic
    fun reset() {
        isReady = MigrationState.isDeviceRegistered()
    }

    @JvmStatic
    fun onDeviceUuidReady() {
        isReady = true
    }
}
