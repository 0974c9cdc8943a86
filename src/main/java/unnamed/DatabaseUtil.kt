/*
 * Wraps access to the shared database from DatabaseHelper so that each call opens it, runs the
 * caller's block and closes it in a finally clause, even when the block throws. Exceptions are
 * printed and swallowed. The suspend and blocking forms return a default value instead, while the
 * async forms return a Job.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import unnamed.DatabaseHelper as DatabaseManager

object DatabaseUtil {

/**
 * If openDatabase returns null or the block throws, defaultValue is returned, which is null unless
 * the caller gives one.
 */
suspend fun <T> executeDb(defaultValue: T? = null, transaction: (SQLiteDatabase) -> T): T? {
    return withContext(DbCoroutines.io()) {
        val resultWrapper = try {
            val db = DatabaseManager.getInstance().openDatabase()
            if (db != null) transaction(db) else defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
        resultWrapper
    }
}

/**
 * Runs on the calling thread.
 */
fun <T> executeDbOrDefault(defaultValue: T, transaction: (SQLiteDatabase) -> T): T {
    try {
        val db = DatabaseManager.getInstance().openDatabase()
        if (db != null) {
            return transaction(db)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        DatabaseManager.getInstance().closeDatabase()
    }
    return defaultValue
}

/**
 * Launches on the scope returned by main().
 */
fun executeDbAsync(transaction: (SQLiteDatabase) -> Unit): Job {
    return executeDbAsync(main(), transaction)
}

fun executeDbAsync(scope: CoroutineScope, transaction: (SQLiteDatabase) -> Unit): Job {
    return DbCoroutines.launch(scope) {
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            if (db != null) {
                transaction(db)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }
}

/**
 * Opens without closing, so callers must pair it with close().
 */
fun getDatabase(): SQLiteDatabase? = DatabaseManager.getInstance().openDatabase()

fun close() {
    DatabaseManager.getInstance().closeDatabase()
}

/**
 * Returns null when the column holds SQL NULL, rather than 0.
 */
fun Cursor.getIntForColumnName(columnName: String): Int? {
    val columnIndex = getColumnIndex(columnName)
    return if (isNull(columnIndex)) null else getInt(columnIndex)
}

fun Cursor.getLongForColumnName(columnName: String): Long? {
    val columnIndex = getColumnIndex(columnName)
    return if (isNull(columnIndex)) null else getLong(columnIndex)
}
}
