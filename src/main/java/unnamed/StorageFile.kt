package unnamed

import java.io.File

/** A folder on a storage volume, used where File.mkdirs alone fails. */
class StorageFile(val file: File) {
    fun exists(): Boolean = file.exists()

    /**
     * Gives null when the child is missing, and never creates it.
     */
    fun getChild(name: String): StorageFile? = File(file, name).takeIf { it.exists() }?.let { StorageFile(it) }

    /**
     * An existing folder also counts, since mkdir returns false for it. A plain file of that name
     * gives null.
     */
    fun createDir(name: String): StorageFile? = File(file, name).takeIf { it.mkdir() || it.isDirectory }?.let { StorageFile(it) }
}
