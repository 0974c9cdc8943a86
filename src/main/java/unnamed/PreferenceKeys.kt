package unnamed

import android.content.Context
import java.io.File

/** Storage locations kept in the app's preferences. */
object PreferenceKeys {
    private const val PREFS = "StoragePrefs"
    /**
     * Unset until the user picks a data root; getDataRoot then falls back to the default folder.
     */
    private const val KEY_DATA_ROOT = "data_root"

    /** The files in the folder (and, with recursive, its subfolders) whose extension is the category's id. */
    @JvmStatic
    fun listFiles(folder: File, category: BaseCategory, recursive: Boolean): List<File> =
        (if (recursive) folder.walk().toList() else folder.listFiles()?.toList().orEmpty()).filter { it.isFile && it.extension == category.id }

    /**
     * Null when root is missing or is a plain file.
     */
    @JvmStatic
    fun getStorageFile(root: File): StorageFile? = if (root.isDirectory) StorageFile(root) else null

    /** The custom data root chosen by the user, or the default one. */
    @JvmStatic
    fun getDataRoot(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DATA_ROOT, null)
            ?: AppConfig.StorageDirs.getOrCreateDir()

    /** Part of the path of the old storage location, the external storage root. */
    @JvmStatic
    fun getLegacyPathPart(): String = AppConfig.externalStorage.absolutePath

    /**
     * Creates the default folder when needed, the same fallback getDataRoot uses.
     */
    @JvmStatic
    fun getDefaultPath(): String = AppConfig.StorageDirs.getOrCreateDir()
}
