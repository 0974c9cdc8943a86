package unnamed

/** This device as the push registration names it. */
object AppUtils {
    /** The id the web service gave this device ("" before it has one). */
    val deviceId: String get() = MigrationState.getDeviceUuid()?.toString().orEmpty()

    /** What the push registration sends as device_id: the device id. */
    fun getSecurityToken(): String = deviceId
}
