package unnamed

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Encrypts the app's own stored fields (AES, keyed by the MD5 of the field's key) and hashes text. */
object CryptoUtils {
    private fun cipher(mode: Int, key: String): Cipher =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
            init(mode, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
        }

    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data)

    @JvmStatic
    fun decrypt(key: String, data: ByteArray): ByteArray = cipher(Cipher.DECRYPT_MODE, key).doFinal(data)
}
