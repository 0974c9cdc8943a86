@file:JvmName("BookmarkUtils")

package unnamed

fun List<Bookmark>.updateBookmark(bookmark: Bookmark): List<Bookmark> {
    // Drops any bookmark of the same book whose position lies in the same 1024-wide block
    val bookmarkData = this
        .filter { !(it.bookId == bookmark.bookId && (it.position shr 10) == (bookmark.position shr 10)) }
        .toMutableList()
        .apply {
            // Example: positions 1030 and 2047 are both block 1 (shr 10), so one replaces the
            // other. 1023 is block 0 and stays.
            add(bookmark)
        }
    return bookmarkData.sortedBy { it.bookId }
}
