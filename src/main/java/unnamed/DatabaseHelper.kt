package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * The one UserDatabaseHelper of the app. It is made on first use: the database file is copied from
 * the assets or upgraded to the current version then.
 */
object DatabaseHelper {
    private var helper: UserDatabaseHelper? = null
    private var openCount = 0

    @JvmStatic
    @Synchronized
    fun getInstance(): DatabaseHelper {
        if (helper == null) {
            // Set before the upgrade, whose steps open the database through this helper.
            helper = UserDatabaseHelper(AppLogger.appContext())
            helper!!.createOrUpgradeDatabase()
            AppLogger.userDatabase = helper
        }
        return this
    }

    fun getWritableDatabase(): SQLiteDatabase = getInstance().let { helper!!.writableDatabase }

    fun getReadableDatabase(): SQLiteDatabase = getInstance().let { helper!!.readableDatabase }

    fun close() = helper!!.close()

    /** Opens the database for a caller that closes it again with closeDatabase. */
    @Synchronized
    fun openDatabase(): SQLiteDatabase {
        openCount++
        return helper!!.writableDatabase
    }

    @Synchronized
    fun closeDatabase() {
        if (--openCount == 0) helper!!.close()
    }
}
