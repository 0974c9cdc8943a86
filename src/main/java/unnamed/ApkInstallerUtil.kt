/*
 * Downloads an APK for a given version to a path from getDownloadPath, then either installs it or
 * leaves it in the Downloads folder. downloadAndInstallApk may first check the
 * install-unknown-apps permission, then fetches with downloadFile and hands the file to
 * ApkInstaller on the main dispatcher. downloadApk and downloadApkAndNavigateToDownloadFolder use
 * the system download manager instead. With scopedStorage on Android 10 or later, they copy the
 * result into shared Downloads via copyFileToDownloads and delete the private file before
 * reporting on the main dispatcher.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import com.belroto.meb.util.Permission.IPermissionActivity
import com.belroto.meb.util.downloadFile
import com.belroto.meb.util.downloadWithAndroidDownloadManager
import com.belroto.meb.util.navigateToDownloadDirectory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import unnamed.ToastHelper as ToastUtil

/**
 * Reports through onResult whether this app may install packages. Below Android 8 it reports true
 * without asking, and with no activity it reports false. If installs are not yet allowed, it
 * registers a callback and opens this package's unknown-sources settings screen with request code
 * 1234. The callback re-reads canRequestPackageInstalls, so the setting the user leaves behind is
 * what gets reported, not any result code.
 */
fun IPermissionActivity.checkInstallApkPermission(onResult: (granted: Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val act = getActivity()
        if (act != null) {
            if (!act.packageManager.canRequestPackageInstalls()) {
                setPermissionResultCallback(object :
                    IPermissionActivity.PermissionResultCallback {
                    override fun onRequestPermissionsResult(
                        requestCode: Int,
                        permissions: Array<out String>,
                        grantResults: IntArray
                    ) {
                        // Results carrying any other request code are ignored, and onResult is not
                        // called for them.
                        if (requestCode == 1234) {
                            onResult(act.packageManager.canRequestPackageInstalls())
                        }
                    }
                })

                @Suppress("DEPRECATION")
                act.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse(
                            "package:${act.packageName}"
                        )
                    ), 1234
                )
            } else
                onResult(true)
        } else
            onResult(false)
    } else
        onResult(true)
}

/**
 * Creates a destination in shared Downloads named after the source file. On Android 10 and later
 * this is a new MediaStore Downloads row with the given MIME type. Below that, it is a
 * FileProvider URI with authority "<package>.provider" for the same name in the public Downloads
 * folder. The file's bytes are then copied on the io dispatcher. It returns that URI, or null when
 * no destination was created, in which case nothing is copied.
 */
suspend fun copyFileToDownloads(context: Context, downloadedFile: File, mimeType: String?): Uri? {
    val resolver = context.contentResolver
    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, downloadedFile.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }

        resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
    } else {
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val authority = "${context.packageName}.provider"
        FileProvider.getUriForFile(context, authority, File(downloadDir, downloadedFile.name))
    }

    uri?.let {
        withContext(CoroutineDispatchers.io.coroutineContext) {
            val stream = resolver.openOutputStream(it)
            try {
                val buffer = ByteArray(1024)
                var byteCount: Int
                val fis = BufferedInputStream(FileInputStream(downloadedFile.absoluteFile))

                // read returns the number of bytes read or -1 at end of file. The also block
                // stores that count before the comparison, so each write uses only the bytes
                // actually read; a 2500-byte file is written as 1024, 1024 and 452.
                while (fis.read(buffer, 0, buffer.size).also { count -> byteCount = count } != -1) {
                    stream?.write(buffer, 0, byteCount)
                }
                stream?.flush()

                fis.close()
            } finally {
                stream?.close()
            }
        }
    }

    return uri
}

/**
 * Downloads the APK for version to getDownloadPath and, on success, starts installation from the
 * main dispatcher. onResult(true) means the installer was started, and false means the download
 * failed or left no file.
 */
fun Activity.downloadAndInstallApk(apkUrl: String, version: String, onDownloadProgressChanged: (Double) -> Unit, onResult: (Boolean) -> Unit) {
    val downloadPath = getDownloadPath(this, version)

    // Kept as a lambda so the same download-and-install step can run either after the permission
    // check or directly.
    val installer = {
        AppLogger.info("start download apk file")
        downloadFile(apkUrl, downloadPath, onDownloadProgressChanged) { downloaded ->
            UiDispatchers.main.launch {
                if (downloaded) {
                    AppLogger.info("start install apk file")
                    // A reported success is only acted on when the file really exists at the
                    // expected path.
                    if (File(downloadPath).exists()) {
                        ApkInstaller.install(this@downloadAndInstallApk, downloadPath)
                        onResult(true)
                    } else {
                        onResult(false)
                    }
                } else {
                    AppLogger.error("download installer failed")
                    onResult(false)
                }
            }
        }
    }

    if (this is IPermissionActivity) {
        // The lambda runs for whatever value the check reports, including false.
        this.checkInstallApkPermission {
            installer()
        }
    } else
        installer()
}

/**
 * Fetches the APK through the Android download manager and reports the outcome on the main
 * dispatcher. On failure it shows a toast before reporting false.
 */
fun Context.downloadApk(apkUrl: String, version: String, onDownloadProgressChanged: (Double) -> Unit, onResult: (Boolean) -> Unit) {
    AppLogger.debug("ApkInstallerUtil", "downloadApkAndNavigateToDownloadFolder '$apkUrl'")
    val downloadPath = getDownloadPath(this, version)

    UiDispatchers.main.launch {
        this@downloadApk.downloadWithAndroidDownloadManager(apkUrl, downloadPath, onDownloadProgressChanged = onDownloadProgressChanged) { downloaded, uri, mimeType ->
            if (downloaded) {
                CoroutineDispatchers.io.launch {
                    // Only in scoped-storage mode on Android 10 and later is the downloaded file
                    // moved from app-private storage into shared Downloads. The private copy is
                    // deleted afterwards.
                    if (FeatureFlags.scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (uri != null) {
                            val path = uri.path
                            if (path != null) {
                                val originFile = File(path)
                                copyFileToDownloads(this@downloadApk, originFile, mimeType)
                                AppLogger.deleteFile(originFile)
                            }
                        }
                    }

                    // Success is reported whether or not a copy took place, for example when the
                    // flag is off or the download manager returned no URI.
                    withContext(UiDispatchers.main.coroutineContext) {
                        onResult(true)
                    }
                }
            } else {
                ToastUtil.show(this@downloadApk, "download installer failed")
                onResult(false)
            }
        }
    }
}

/**
 * Same flow as downloadApk, but it opens the download directory on the main dispatcher just before
 * reporting success.
 */
fun Context.downloadApkAndNavigateToDownloadFolder(apkUrl: String, version: String, onDownloadProgressChanged: (Double) -> Unit, onResult: (Boolean) -> Unit) {
    AppLogger.debug("ApkInstallerUtil", "downloadApkAndNavigateToDownloadFolder '$apkUrl'")
    val downloadPath = getDownloadPath(this, version)

    UiDispatchers.main.launch {
        this@downloadApkAndNavigateToDownloadFolder.downloadWithAndroidDownloadManager(apkUrl, downloadPath, onDownloadProgressChanged = onDownloadProgressChanged) { downloaded, uri, mimeType ->
            if (downloaded) {
                CoroutineDispatchers.io.launch {
                    if (FeatureFlags.scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (uri != null) {
                            val path = uri.path
                            if (path != null) {
                                val originFile = File(path)
                                copyFileToDownloads(this@downloadApkAndNavigateToDownloadFolder, originFile, mimeType)
                                AppLogger.deleteFile(originFile)
                            }
                        }
                    }

                    withContext(UiDispatchers.main.coroutineContext) {
                        navigateToDownloadDirectory()
                        onResult(true)
                    }
                }
            } else {
                ToastUtil.show(this@downloadApkAndNavigateToDownloadFolder, "download installer failed")
                onResult(false)
            }
        }
    }
}

/**
 * Builds the target APK path from the storage directory, Constants.mode and version. With
 * scopedStorage on Android 10 and later it uses the app-specific external Downloads directory;
 * otherwise it uses the public Downloads directory.
 */
fun getDownloadPath(context: Context, version: String): String {
    val downloadDir =
        if (FeatureFlags.scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        } else {
            // Falls back to the Download folder under Constants.sdcard when no public directory is
            // returned.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)?.toString() ?: (Constants.sdcard.absolutePath + "/Download")
        }

    // lowercase applies only to the file name, so the directory keeps its case. Mode "ASK" maps to
    // "MEB", so version "1.2.0" gives "<dir>/meb_and_1.2.0.apk".
    return downloadDir + "/" + "${
        when(Constants.mode) {
            "ASK" -> "MEB"
            else -> Constants.mode
        }
    }_AND_${version}.apk".lowercase(Locale.getDefault())
}
