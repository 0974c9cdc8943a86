/*
 * Pairs a copied book file's path with the action applied to it.
 */
package unnamed

data class CheckStatusCopyBook(val pathCopyFileBook: String, val type: BookAction)
