package unnamed

import android.database.sqlite.SQLiteDatabase
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

// One thread for all work on the user database, so reads see the writes queued before them
private var dbThread: Thread? = null
/**
 * The factory records its thread in dbThread so that runDb runs block directly when already on it.
 * runBlocking on this single busy thread would wait on itself forever.
 */
private val dbDispatcher = Executors.newSingleThreadExecutor { r -> Thread(r, "user-db").apply { isDaemon = true; dbThread = this } }
    .asCoroutineDispatcher()
private val dbScope = CoroutineScope(SupervisorJob() + dbDispatcher)

/**
 * Each open is paired with closeDatabase in finally, whether block returns or throws. An exception
 * is logged and turned into defaultValue.
 */
private fun <T> runHere(defaultValue: T, block: SQLiteDatabase.() -> T): T {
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

/** Runs block on the user database and waits for it; defaultValue when it fails. */
fun <T> runDb(defaultValue: T, block: SQLiteDatabase.() -> T): T =
    if (Thread.currentThread() === dbThread) runHere(defaultValue, block) else runBlocking(dbDispatcher) { runHere(defaultValue, block) }

/** Runs block on the user database without waiting. */
fun runDbAsync(block: SQLiteDatabase.() -> Unit) {
    // Under SupervisorJob, one failed launch does not cancel the scope for later ones.
    dbScope.launch { runHere(Unit, block) }
}

/**
 * Null when block fails.
 */
suspend fun <T> runDbSuspend(block: SQLiteDatabase.() -> T): T? = withContext(dbDispatcher) { runHere(null, block) }
