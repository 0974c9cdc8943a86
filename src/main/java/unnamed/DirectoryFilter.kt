/*
 * Accepts a file only when it is non-null and is a directory.
 */
package unnamed

import java.io.File
import java.io.FileFilter

class DirectoryFilter: FileFilter {

    override fun accept(file: File?): Boolean {
        if (file == null) return false
        return file.isDirectory
    }

}
