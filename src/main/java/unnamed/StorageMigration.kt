package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.launch

/** Hears how far a move of the books has come, 0 to 100. */
interface StorageProgressListener {
    fun onProgress(progress: Int)
}

/**
 * Where the books are kept. Books left in the data root after the storage was moved elsewhere
 * (MigrationState.getStoragePath) move there; and when the user picked another storage in the
 * settings, the books are copied (or moved) there on the next start.
 */
class StorageMigration {
    private val prefs get() = AppLogger.appContext().getSharedPreferences("StorageMigration", Context.MODE_PRIVATE)
    private var listener: StorageProgressListener? = null

    @Volatile
    private var cancelled = false

    /**
     * Needed only when a storage path is set, that path differs from the data root, and the data
     * root still lists entries. An unreadable data root counts as empty.
     */
    fun isMigrationNeeded() = MigrationState.getStoragePath().let { it != null && File(it) != File(AppConfig.dataRoot) } &&
        File(AppConfig.dataRoot).list().orEmpty().isNotEmpty()

    fun setProgressListener(listener: StorageProgressListener?) {
        this.listener = listener
    }

    fun cancelMigration() {
        cancelled = true
    }

    /** Moves the books left behind to the storage path; a cancelled move goes on at the next start. */
    fun startMigration(context: Context) {
        cancelled = false
        // Without a storage path this returns before anything moves. keep = false deletes each
        // source entry once it is copied.
        move(File(AppConfig.dataRoot), File(MigrationState.getStoragePath() ?: return), keep = false) {}
    }

    /** A storage the user picked that the books were not copied to yet. */
    fun shouldCopy() = destination() != null

    fun destination(): String? = prefs.getString("copy_destination", null)

    fun bookAction() = BookAction.fromValue(prefs.getString("copy_action", "").orEmpty())

    /** Copies the books from currentPath to destination; without keepSource the originals are deleted. */
    fun startCopy(context: Context, keepSource: Boolean, destination: String?, currentPath: String?) {
        if (destination == null || currentPath == null) return
        // Resets the flag, so an earlier cancel does not stop a new copy.
        cancelled = false
        move(File(currentPath), File(destination), keepSource) {
            // Runs only after every entry is copied. A cancel returns before this, so
            // copy_destination stays and shouldCopy offers the copy again.
            prefs.edit().remove("copy_destination").remove("copy_action").apply()
            MigrationState.setStoragePath(destination)
        }
    }

    private fun move(from: File, to: File, keep: Boolean, done: () -> Unit) = AppScope.launchTask {
        val files = from.listFiles().orEmpty()
        files.forEachIndexed { i, file ->
            if (cancelled) return@launchTask
            // overwrite lets a rerun after a cancel replace what the earlier run copied. A failed
            // copy throws before the delete, so the source entry stays and done never runs.
            file.copyRecursively(File(to, file.name), overwrite = true)
            if (!keep) file.deleteRecursively()
            // With 3 entries the listener hears 33, 66, then 100.
            progress((i + 1) * 100 / files.size)
        }
        // An empty source still reports 100, so the listener always hears completion.
        if (files.isEmpty()) progress(100)
        done()
    }

    private fun progress(percent: Int) = UiScope.launch { listener?.onProgress(percent) }
}
