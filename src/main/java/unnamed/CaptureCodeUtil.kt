package unnamed

/**
 * The capture code of a book for a user: screenshots of the book are allowed when its code is the
 * MD5 of the user, the book id and "allow"; a book that may not be captured gets an empty code.
 */
object CaptureCodeUtil {
    @JvmStatic
    fun createAllowCaptureCode(user: String, bookId: String, allowed: Boolean): String =
        if (allowed) CryptoUtils.doMD5("$user:$bookId:allow") else ""

    /** Whether the code allows the user to capture the book. */
    @JvmStatic
    fun isCaptureAllowed(user: String, bookId: String, code: String?): Boolean = code == createAllowCaptureCode(user, bookId, true)
}
