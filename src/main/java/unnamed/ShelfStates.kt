package unnamed

/**
 * What opening a shelf book needs first (ShelfActionHandler): a download of size MB (the price for a book
 * not bought), the choice of the format to read (Empty), or a refresh of the book's file type.
 */
sealed class State

/**
 * size is in MB; price stays null when the book is already bought.
 */
class DownloadAction(val size: Double, val price: Double?) : State()

object RefreshAction : State()
