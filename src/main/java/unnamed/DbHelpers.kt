package unnamed

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs block on the user database on this thread; defaultValue when it fails. */
fun <T> runDb(defaultValue: T, block: SQLiteDatabase.() -> T): T {
    val helper = DatabaseHelper.getInstance()
    return try {
        helper.openDatabase().block()
    } catch (e: Exception) {
        ErrorLogger.logException("user database", e)
        defaultValue
    } finally {
        helper.closeDatabase()
    }
}

/** Runs block on the user database off the main thread. */
fun runDbAsync(block: SQLiteDatabase.() -> Unit) {
    IoScope.launch { runDb(Unit, block) }
}

suspend fun <T> runDbSuspend(block: SQLiteDatabase.() -> T): T? = withContext(IoScope.coroutineContext) { runDb(null, block) }
