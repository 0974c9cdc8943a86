package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES of the web service's encrypted replies (data_enc), under the key's own bytes. */
object AES {
    /**
     * The key must be 16, 24 or 32 bytes. Data whose padding does not check out throws on doFinal.
     */
    @JvmStatic
    fun aes_decrypt(key: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }.doFinal(data)
}
