package unnamed

/**
 * The check value kept beside a book's validity date (mybooks.valid_through_validation): the MD5 of
 * the user name, book id, date and sample flag, so a date edited in the database no longer matches.
 */
object ValidityHash {
    @JvmStatic
    fun compute(userName: String?, bookId: Int, validThroughDate: String?, isSample: Int): String =
        CryptoUtils.doMD5("${userName.orEmpty()}|$bookId|${validThroughDate.orEmpty()}|$isSample")
}
