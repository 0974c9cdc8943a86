package unnamed

/**
 * The check value kept beside a book's validity date (mybooks.valid_through_validation), made as
 * the user database makes it, so a date edited in the database no longer matches.
 */
object ValidityHash {
    /**
     * A null date is hashed as empty, the same as an empty date.
     */
    @JvmStatic
    fun compute(userName: String?, bookId: Int, validThroughDate: String?, isSample: Int): String =
        UserDatabaseHelper.computeValidationHash(userName, bookId, validThroughDate.orEmpty(), isSample)
}
