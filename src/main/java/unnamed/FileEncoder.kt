package unnamed

import android.content.Context
import android.net.Uri
import android.util.Base64

/** Reads a picked file whole, as Base64 for an upload field. */
object FileEncoder {
    /** The file at uri as Base64 text; fieldName names the upload field it is for. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun encode(context: Context, uri: Uri, fieldName: String): String =
        context.contentResolver.openInputStream(uri)!!.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
}
