/*
 * Immutable pairing of a book id with that book's audio bookmarks.
 */
package unnamed

data class OnAudioBookmarkUpdate(val bookId:Int,val bookmarks:List<AudioBookmark>)
