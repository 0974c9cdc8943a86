package unnamed

import android.util.Base64
import java.io.IOException
import java.security.MessageDigest

object HashUtils {
    /** SHA-256 of bytes as lower-case hex. */
    @JvmStatic
    @Throws(IOException::class)
    fun hash(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** The bytes of base64 text; throws IllegalArgumentException when it is not base64. */
    @JvmStatic
    fun decodeBase64(text: String?): ByteArray = Base64.decode(text, Base64.DEFAULT)

    @JvmStatic
    fun decode(text: String?): ByteArray = decodeBase64(text)
}
