/*
 * Prompts the user to update the app. The negative button either exits the app, for a forced
 * update, or reports onFinished(false). The positive button picks one update route: a direct APK
 * download through AppUpdateDownloader, the Play Store, or a web URL. Forced updates then cover
 * the screen with a blocking dialog. The caller learns the outcome through onStartDownloading,
 * onDownloadProgressChanged and onFinished.
 */
@file:JvmName("NewVersionAvailableDialog")

package com.belroto.meb.view.dialog

import androidx.fragment.app.FragmentActivity
import com.belroto.meb.R
import unnamed.AppNavigator
import unnamed.AppUpdateDownloader
import unnamed.Config
import unnamed.StringResources
import unnamed.isInstallFromPlayStore as isInstalledFromPlayStore

@JvmOverloads
fun FragmentActivity.showNewVersionAvailableDialog(
    forceUpdate: Boolean = false,
    updateAppUrl: String? = null,
    updateAppDirectUrl: String? = null,
    version: String = "",
    onStartDownloading: (() -> Unit) = {},
    onDownloadProgressChanged: ((progress: Double) -> Unit) = {},
    onFinished: ((isDownloadStarted: Boolean) -> Unit) = {}
) {
    val msg = if (forceUpdate) {
        "${StringResources.getString(R.string.app_name)} is out of date. Please upgrade to the latest version."
    } else {
        "A newer version of this application is available."
    }

    showAlertDialog(
        this,
        "New Version Available",
        msg,
        false,
        negativeButtonText = if (forceUpdate) {
            "Close"
        } else {
            "Later"
        },
        onNegativeClickListener = {
            if (forceUpdate) {
                AppNavigator.exitApp(this)
            } else {
                onFinished(false)
            }
        },
        positiveButtonText = "Download",
        onPositiveClickListener = {
            var isDownloadingFile = false

            if (Config.isDirectDownloadEnabled && !updateAppDirectUrl.isNullOrEmpty()) {
                // Used by every downloader variant, so the caller hears the final success flag
                // through onFinished whichever route ran.
                val onDownloadSuccess: (isSuccess: Boolean) -> Unit = { isSuccess ->
                    onFinished(isSuccess)
                    isDownloadingFile = false
                }

                // In-app download takes priority over the forced or normal downloader, even when
                // forceUpdate is true.
                if (Config.isInAppUpdateEnabled) {
                    AppUpdateDownloader.downloadInApp(
                        this,
                        updateAppDirectUrl,
                        version,
                        onDownloadProgressChanged,
                        onDownloadSuccess
                    )
                } else if (forceUpdate) {
                    AppUpdateDownloader.downloadForced(
                        this,
                        updateAppDirectUrl,
                        version,
                        onDownloadProgressChanged,
                        onDownloadSuccess
                    )
                } else {
                    AppUpdateDownloader.download(
                        this,
                        updateAppDirectUrl,
                        version,
                        onDownloadProgressChanged,
                        onDownloadSuccess
                    )
                }

                // Set after the download call so the blocking text and the start/finish callback
                // below treat this as a download.
                isDownloadingFile = true
            } else if (isInstalledFromPlayStore()) {
                AppNavigator.navigateToPlayStore(this)
            } else if (!updateAppUrl.isNullOrEmpty()) {
                AppNavigator.navigateToWebUrl(this, updateAppUrl)
            }

            if (forceUpdate) {
                // Shows "Downloading..." while a download runs, otherwise it repeats the
                // out-of-date message.
                showBlockingViewDialog(
                    supportFragmentManager,
                    if (isDownloadingFile) "Downloading..." else msg
                )
            }

            if (isDownloadingFile) {
                onStartDownloading()
            } else {
                // This also runs when no route applied. For example, with forceUpdate false,
                // direct download off, no Play Store install and an empty updateAppUrl, nothing
                // opens but onFinished(true) is still called.
                onFinished(true)
            }
        }
    )
}
