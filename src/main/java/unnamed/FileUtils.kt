package unnamed

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Files behind content addresses. */
object FileUtils {
    /** The file a content address (a picked image's) stands for, "" when the provider names none. */
    @JvmStatic
    fun getPath(context: Context?, uri: Uri): String =
        context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            // An empty cursor or a null column gives null, so the result is ""; a null context
            // gives "" too.
            if (it.moveToFirst()) it.getString(0) else null
        }.orEmpty()
}
