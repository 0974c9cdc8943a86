package unnamed

import android.app.Activity

/** Downloads a new version's APK from its direct link to getDownloadPath (ApkInstallerUtil.kt). */
object AppUpdateDownloader {
    /** Downloads the APK and opens the installer with it. */
    fun downloadInApp(activity: Activity, url: String, version: String, onProgress: (Double) -> Unit, onResult: (Boolean) -> Unit) =
        activity.downloadAndInstallApk(url, version, onProgress, onResult)

    /** A forced update leaves the app blocked: once downloaded, the Downloads folder opens to install from. */
    fun downloadForced(activity: Activity, url: String, version: String, onProgress: (Double) -> Unit, onResult: (Boolean) -> Unit) =
        activity.downloadApkAndNavigateToDownloadFolder(url, version, onProgress, onResult)

    /** Downloads through the system's download manager; the user installs from its notification. */
    fun download(activity: Activity, url: String, version: String, onProgress: (Double) -> Unit, onResult: (Boolean) -> Unit) =
        activity.downloadApk(url, version, onProgress, onResult)
}
