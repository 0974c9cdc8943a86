package unnamed

/** Table of each user's notification status, made with the notification tables at database version 81. */
class SchemaStatementsA private constructor() {
    /**
     * The key is user_id alone, so each user has one status row; IF NOT EXISTS lets this run again
     * on an existing table.
     */
    fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS notification_status (user_id Varchar(100,0) NOT NULL, page integer, version integer, " +
            "count integer, latest_id integer, latest_receive_id integer, oldest_page integer, latest_clear_data_date text, PRIMARY KEY(user_id))"

    companion object {
        @JvmField
        val instance = SchemaStatementsA()
    }
}
