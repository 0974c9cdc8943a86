package unnamed

import android.content.Context
import java.util.UUID

/** One-time migrations and device registration, remembered in the app's preferences. */
object MigrationState {
    private const val KEY_OPT_KEYS_CLEARED = "opt_keys_cleared"
    private const val KEY_DEVICE_UUID = "device_uuid"
    private const val KEY_STORAGE_PATH = "storage_path"

    /**
     * A preferences file of its own, separate from the app's default preferences.
     */
    private val prefs get() = AppLogger.appContext().getSharedPreferences("MigrationState", Context.MODE_PRIVATE)

    /** True once the stored audio-book opt keys were cleared. */
    @JvmStatic
    fun isMigrated(): Boolean = prefs.getBoolean(KEY_OPT_KEYS_CLEARED, false)

    @JvmStatic
    fun markMigrated() = prefs.edit().putBoolean(KEY_OPT_KEYS_CLEARED, true).apply()

    /** True once the web service gave this device its id. */
    @JvmStatic
    fun isDeviceRegistered(): Boolean = getDeviceUuid() != null

    @JvmStatic
    fun getDeviceUuid(): UUID? = prefs.getString(KEY_DEVICE_UUID, null)?.let { UUID.fromString(it) }

    @JvmStatic
    fun setDeviceUuid(uuid: UUID) = prefs.edit().putString(KEY_DEVICE_UUID, uuid.toString()).apply()

    /** The folder the books were moved to, or null when they were never moved. */
    @JvmStatic
    fun getStoragePath(): String? = prefs.getString(KEY_STORAGE_PATH, null)

    @JvmStatic
    fun setStoragePath(path: String?) = prefs.edit().putString(KEY_STORAGE_PATH, path).apply()

    /** When an update offer was last dismissed, or null. */
    @JvmStatic
    fun getAutoUpdateTimestamp(): java.util.Date? = prefs.getLong("auto_update_timestamp", -1).takeIf { it >= 0 }?.let { java.util.Date(it) }

    @JvmStatic
    fun setAutoUpdateTimestamp(date: java.util.Date?) = prefs.edit().putLong("auto_update_timestamp", date?.time ?: -1).apply()

    /** True once the user was asked to sync the books left on the device. */
    @JvmStatic
    fun forceSync(userId: String): Boolean = prefs.getBoolean("sync_prompted_$userId", false)

    @JvmStatic
    fun updateSyncPromptedState(userId: String) = prefs.edit().putBoolean("sync_prompted_$userId", true).apply()

    /** True when the user dismissed the offer of this version. */
    @JvmStatic
    fun isVersionDismissed(version: String): Boolean = prefs.getString("dismissed_version", null) == version

    @JvmStatic
    fun dismissVersion(version: String) = prefs.edit().putString("dismissed_version", version).apply()
}
