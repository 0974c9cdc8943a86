package com.belroto.meb.reader.pdf.view

import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.IoScope
import unnamed.MediaFile
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Fetches a page's media clip into its target file, then goes on with the next queued clip; a
 * failed fetch is tried again (the reader gives up after its retry limit).
 */
class MediaDownloadRunnable(
    private val activity: PdfReaderActivity,
    private val mediaFile: MediaFile?,
    private val request: JSONObject,
    private val targetFile: String,
    private val pageNo: Int
) : Runnable {
    override fun run() {
        val file = mediaFile ?: return
        IoScope.launch {
            val done = try {
                File(targetFile).also { it.parentFile?.mkdirs() }.outputStream().use { out -> URL(file.url).openStream().use { it.copyTo(out) } }
                true
            } catch (e: IOException) {
                File(targetFile).delete()
                false
            }
            activity.runOnUiThread {
                if (done) {
                    activity.mediaRetryCount = 0
                    activity.downloadingMediaList.remove(file)
                    activity.downloadingMediaList.firstOrNull()?.let { activity.downloadMediaFileFromUrl(it) }
                } else {
                    activity.mediaRetryCount++
                    activity.downloadMediaFileFromUrl(file)
                }
            }
        }
    }
}
