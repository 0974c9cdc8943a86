/*
 * Checks on disk for a book's large store image and its thumbnail. Each path is built from the
 * book id and thumbnail edition.
 */
package unnamed

import java.io.File

fun Book.isLargeStoreImageFileExist(): Boolean {
  return File(TextUtils3.getStoreImagePath(bookId, thumbnailEdition, "large"))
    .exists()
}

fun Book.isThumbnailFileExist(): Boolean {
  return File(TextUtils3.getThumbnailPath(bookId, thumbnailEdition))
    .exists()
}
