package unnamed

/** The installed app's own identity. */
object AppInfo {
    @JvmStatic
    fun getIdentifier(): String = AppLogger.appContext().packageName

    @JvmStatic
    fun getVersionName(): String = AppLogger.appContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    } ?: ""
}
