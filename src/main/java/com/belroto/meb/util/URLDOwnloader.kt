/*
 * Downloads a URL to a file path and reports progress as a 0–100 percentage plus a completion
 * result. One path runs a FileDownloadTask on the shared AsyncTask thread pool. The other queues
 * the URL with the system DownloadManager, registers a one-shot completion receiver and polls
 * progress in a coroutine. The shared showProgress flag ties these together: the receiver clears
 * it, and that ends the polling. The default MIME type is derived from the URL's extension, and a
 * separate helper opens the system downloads screen.
 */
package com.belroto.meb.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.webkit.MimeTypeMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.AppLogger
import unnamed.CoroutineLauncher
import unnamed.Coroutines
import unnamed.FileDownloadTask
import unnamed.UiDispatchers
import unnamed.orDefault as or0

fun downloadFile(url: String, filePath: String, onDownloadProgressChanged: (Double) -> Unit, onFinished: (Boolean) -> Unit) {
    FileDownloadTask(
            "downloadFromUrl", filePath,
            object : FileDownloadTask.Listener {
                override fun onComplete(connectionKey: String, success: Boolean, message: String) {
                    onFinished(success)
                }

                override fun onProgress(connectionKey: String, currentState: Int, downloadedBytes: Long, totalBytes: Long) {
                    // Because the arithmetic is Double, 250 of 1000 bytes gives 25.0, while a
                    // totalBytes of 0 gives Infinity or NaN rather than throwing.
                    onDownloadProgressChanged.invoke(100.0 * downloadedBytes / totalBytes)
                }
            }).let { it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url) }
}

fun Context.downloadWithAndroidDownloadManager(
        url: String, filePath: String, fileName: String = "",
        description: String = "downloading",
        mimeType: String? = getMimeTypeFromUrl(url),
        onDownloadProgressChanged: ((Double) -> Unit) = {},
        onFinished: (Boolean, Uri?, String?) -> Unit
) {
    AppLogger.log("ApkInstallerUtil", "downloadWithAndroidDownloadManager '$url' path '$filePath'")

    // Any file already at filePath is deleted before the request is queued.
    val file = File(filePath)
    if (file.exists())
        file.delete()

    val uri: Uri = android.net.Uri.fromFile(file)
    val downloadUri = Uri.parse(url)
    val request = DownloadManager.Request(downloadUri).apply {
        mimeType?.let { setMimeType(it) }
        if (fileName.isNotEmpty())
            setTitle(fileName)
        setDescription(description)
        setDestinationUri(uri)
    }

    val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    var showProgress = true

    // The receiver is registered before enqueue and reads this variable only when a broadcast
    // arrives, by which time it holds the ID that enqueue returned.
    var downloadID = -1L

    // The receiver handles the first download-complete broadcast for this download and then
    // unregisters itself, so it runs at most once.
    registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for any other download are ignored.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            // Broadcasts carrying another download's ID return early and leave the receiver
            // registered.
            if (id != downloadID) return

            // Clearing this flag is the only thing that ends the polling loop below.
            showProgress = false
            unregisterReceiver(this)

            val query = DownloadManager.Query().apply { setFilterById(id) }

            // takeIf keeps the cursor only if it has a row. An empty cursor is closed and becomes
            // null, so the reads below give success false and a null URI and MIME type.
            val cursor = downloadManager.query(query)?.takeIf {
                if (it.moveToFirst()) true else {
                    it.close()
                    false
                }
            }
            // A null cursor makes the left side null, which never equals STATUS_SUCCESSFUL, so
            // success is false.
            val success = cursor?.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
            val uriString = cursor?.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val downloadedFileUri = uriString?.let { Uri.parse(it) }
            val mimeType = cursor?.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
            cursor?.close()
            onFinished.invoke(success, downloadedFileUri, mimeType)
        }
    }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

    downloadID = downloadManager.enqueue(request)

    // Polls the download progress every 500 ms until the completion broadcast arrives
    CoroutineLauncher.launch(Coroutines.scope) {
        // If no completion broadcast for this ID ever arrives, the loop keeps polling every 500
        // ms.
        while (showProgress) {
            delay(500)
            val query = DownloadManager.Query().apply { setFilterById(downloadID) }
            val cursor = downloadManager.query(query)?.takeIf {
                if (it.moveToFirst()) true else {
                    it.close()
                    false
                }
            }
            val soFar = cursor?.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).or0()
            val total = cursor?.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)).or0()
            cursor?.close()
            // Progress is reported only when both counts are positive. For example, 512 of 2048
            // bytes sends 25.0 to the callback on the main dispatcher, while polls before the
            // total size is known send nothing.
            if (soFar > 0 && total > 0) {
                run {
                    withContext(UiDispatchers.main()) { onDownloadProgressChanged.invoke(soFar * 100.0 / total) }
                }
            }
        }
    }
}

fun getMimeTypeFromUrl(url: String): String? {
    // Returns null when the URL has no extension or the extension has no known MIME type; a URL
    // ending in .pdf gives application/pdf.
    return MimeTypeMap.getFileExtensionFromUrl(url).takeIf { it.isNotEmpty() }?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
}

fun Context.navigateToDownloadDirectory() {
    // If no activity handles this action, startActivity throws ActivityNotFoundException.
    val intent = Intent("android.intent.action.VIEW_DOWNLOADS")
    startActivity(intent)
}
