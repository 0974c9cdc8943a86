package unnamed

import android.os.AsyncTask
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Downloads the URL given to execute into filePath. The listener hears of the progress (the task's
 * status as currentState) and of the end on the main thread; a failure's message is the error.
 */
class FileDownloadTask(
    private val connectionKey: String,
    private val filePath: String,
    private val listener: Listener
) : AsyncTask<String, Long, Boolean>() {

    interface Listener {
        fun onComplete(connectionKey: String, success: Boolean, message: String)

        fun onProgress(connectionKey: String, currentState: Int, downloadedBytes: Long, totalBytes: Long)
    }

    private var message = ""

    override fun doInBackground(vararg params: String?): Boolean = try {
        val connection = URL(params[0]).openConnection()
        // This is -1 when the server sends no length, and the listener then gets -1 as totalBytes.
        val total = connection.contentLengthLong
        // The parent folders are made first, so a file in a folder that does not exist yet can
        // still be opened.
        File(filePath).apply { parentFile?.mkdirs() }.outputStream().use { output ->
            connection.getInputStream().use { input ->
                val buffer = ByteArray(8192)
                var done = 0L
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    done += count
                    // Progress goes out after every read, so at most 8192 bytes pass between
                    // reports.
                    publishProgress(done, total)
                }
            }
        }
        true
    } catch (e: IOException) {
        // Only an IOException ends as a failed download, and its text becomes the listener's
        // message.
        message = e.toString()
        false
    }

    /**
     * currentState is the task's status ordinal; a missing value counts as 0.
     */
    override fun onProgressUpdate(vararg values: Long?) =
        listener.onProgress(connectionKey, status.ordinal, values[0] ?: 0L, values[1] ?: 0L)

    override fun onPostExecute(result: Boolean) = listener.onComplete(connectionKey, result, message)
}
