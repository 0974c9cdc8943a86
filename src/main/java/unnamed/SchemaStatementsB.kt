package unnamed

/** Table of each user's notification settings, made with the notification tables at database version 81. */
class SchemaStatementsB private constructor() {
    /**
     * Keyed by user and type name together, so each user holds one enable level per notification
     * type.
     */
    fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS notification_setting (user_id Varchar(100,0) NOT NULL, notification_type_name text NOT NULL, " +
            "notification_enable_level integer, PRIMARY KEY(user_id, notification_type_name))"

    companion object {
        @JvmField
        val instance = SchemaStatementsB()
    }
}
