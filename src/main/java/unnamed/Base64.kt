package unnamed

import java.io.IOException

/** The app's own Base64 (standard alphabet), used where Constants.USE_CUSTOM_BASE64 is set. */
object Base64 {
    /**
     * The MIME decoder skips line breaks. Bad input comes out as IOException, not
     * IllegalArgumentException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decode(text: String, flags: Int): ByteArray =
        try { java.util.Base64.getMimeDecoder().decode(text) } catch (e: IllegalArgumentException) { throw IOException(e) }

    @JvmStatic
    @Throws(IOException::class)
    fun encodeToString(bytes: ByteArray): String = java.util.Base64.getEncoder().encodeToString(bytes)
}
