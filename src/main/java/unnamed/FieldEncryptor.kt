package unnamed

/**
 * Encrypted fields. Stored fields are encrypted with CryptoUtils. The app's own hidden strings
 * (AppConfig's cipher key and IV) are not decoded in this build: decrypt fails and its callers fall
 * back as they already do.
 */
object FieldEncryptor {
    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray = CryptoUtils.encrypt(key, data)

    /** A page kept in the reader's cache, under its 16-byte key (AES). */
    @JvmStatic
    fun encrypt(key: ByteArray, data: ByteArray): ByteArray = pageCipher(javax.crypto.Cipher.ENCRYPT_MODE, key).doFinal(data)

    @JvmStatic
    fun decrypt(key: ByteArray, data: ByteArray?): ByteArray = pageCipher(javax.crypto.Cipher.DECRYPT_MODE, key).doFinal(data)

    private fun pageCipher(mode: Int, key: ByteArray) =
        javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, javax.crypto.spec.SecretKeySpec(key, "AES")) }

    @JvmStatic
    fun decrypt(key: String, value: String): String = throw UnsupportedOperationException("hidden values are not decoded")
}
