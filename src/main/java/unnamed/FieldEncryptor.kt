package unnamed

/**
 * Encrypted fields. Stored fields are encrypted with CryptoUtils. The app's own hidden strings
 * (AppConfig's cipher key and IV) are not decoded in this build: decrypt fails and its callers fall
 * back as they already do.
 */
object FieldEncryptor {
    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray = CryptoUtils.encrypt(key, data)

    @JvmStatic
    fun decrypt(key: String, value: String): String = throw UnsupportedOperationException("hidden values are not decoded")
}
