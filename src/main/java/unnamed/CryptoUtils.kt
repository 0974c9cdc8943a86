package unnamed

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES under the MD5 of a key, for the app's own stored fields and signed requests, and MD5 of text. */
object CryptoUtils {
    /**
     * The key is the 16-byte MD5 of key's bytes, so any key text gives AES-128. A new Cipher is
     * made for every call.
     */
    private fun cipher(mode: Int, key: String): Cipher =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
            init(mode, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
        }

    /**
     * Output is padded to the next 16-byte block: 5 bytes give 16, and 16 bytes give 32.
     */
    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data)

    /**
     * Throws on data that is not whole 16-byte blocks, or whose padding does not check out, as
     * under another key.
     */
    @JvmStatic
    fun decrypt(key: String, data: ByteArray): ByteArray = cipher(Cipher.DECRYPT_MODE, key).doFinal(data)

    /** AES of text under the MD5 of key, as base64. */
    @JvmStatic
    fun encrypt(key: String, text: String): String = Base64.encodeToString(encrypt(key, text.toByteArray()), Base64.NO_WRAP)

    /** MD5 of text as lower-case hex. */
    @JvmStatic
    fun doMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
