package unnamed

/** Encrypted fields, with CryptoUtils (AES under the MD5 of a key). */
object FieldEncryptor {
    @JvmStatic
    fun encrypt(key: String, data: ByteArray): ByteArray = CryptoUtils.encrypt(key, data)

    /** A page kept in the reader's cache, under its 16-byte key (AES). */
    @JvmStatic
    fun encrypt(key: ByteArray, data: ByteArray): ByteArray = pageCipher(javax.crypto.Cipher.ENCRYPT_MODE, key).doFinal(data)

    @JvmStatic
    fun decrypt(key: ByteArray, data: ByteArray?): ByteArray = pageCipher(javax.crypto.Cipher.DECRYPT_MODE, key).doFinal(data)

    /**
     * Both directions use ECB with PKCS5 padding, so a page decrypts only under the key it was
     * encrypted with; a key that is not 16, 24 or 32 bytes makes init throw.
     */
    private fun pageCipher(mode: Int, key: ByteArray) =
        javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, javax.crypto.spec.SecretKeySpec(key, "AES")) }

    /** The text of value, base64 of AES under the MD5 of key, as CryptoUtils.encrypt(key, text) makes it (a book's key from the web service, under the device id). */
    @JvmStatic
    fun decrypt(key: String, value: String): String = String(CryptoUtils.decrypt(key, android.util.Base64.decode(value, android.util.Base64.NO_WRAP)))
}
