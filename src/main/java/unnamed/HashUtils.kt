package unnamed

import java.io.IOException
import java.security.MessageDigest

object HashUtils {
    /** SHA-256 of bytes as lower-case hex. */
    @JvmStatic
    @Throws(IOException::class)
    fun hash(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
