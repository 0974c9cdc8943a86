package unnamed

/** The signed-in user's settings: the columns of the user's users row. */
class SettingManager private constructor() {
    @Volatile
    private var values: Map<String, String?> = emptyMap()

    /** The stored value of a users column, or null. */
    fun get(column: String): String? = values[column]

    /** Reads the current user's row again (at each change of user). */
    fun reload() {
        val userName = AppContainer.userManager().getCurrentUser()?.getUsername()
        values = runDb(emptyMap()) {
            rawQuery("SELECT * FROM users WHERE user_name = ?", arrayOf(userName.orDefault())).use { c ->
                if (!c.moveToFirst()) emptyMap() else c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) }
            }
        }
    }

    companion object {
        private val instance = SettingManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
