package unnamed

/** Keys of the user database's encrypted columns. */
object SecretKeys {
    /** The key of column in the row of username. */
    @JvmStatic
    fun forColumn(username: String?, column: String): String = AppConfig.saltKey + "/" + username + "/" + column
}
