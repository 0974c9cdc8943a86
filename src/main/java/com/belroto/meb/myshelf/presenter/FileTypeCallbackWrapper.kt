/*
 * Wraps a file-format lambda in a named function object that forwards each call unchanged.
 */
package com.belroto.meb.myshelf.presenter

import unnamed.FileFormat

internal class FileTypeCallbackWrapper(
    val callback: (FileFormat) -> Unit
) : (FileFormat) -> Unit {
    override fun invoke(fileType: FileFormat) {
        callback(fileType)
    }
}
