package unnamed

import android.content.Context
import com.belroto.meb.R

/** The name the store's lists give ThumbnailUtil. */
typealias ThumbnailUrlHelper = ThumbnailUtil

/** Where a book's cover thumbnail is kept on the device, and the size part of a thumbnail's address. */
object ThumbnailUtil {
    /** The shelf's cover of a book, or the store's image of one. */
    enum class ThumbnailType { SHELF_THUMBNAIL, STORE_THUMBNAIL }

    /** The size part of a thumbnail's address: width x height in pixels. */
    @JvmStatic
    fun getThumbnailSize(width: Int, height: Int): String = "_${width}x$height"

    /** The thumbnail's file of the book's edition: the shelf's cover, or the store's image of that size. */
    @JvmStatic
    fun getThumbnailPath(bookId: String, type: ThumbnailType, edition: Int, size: String): String {
        // An id that is not a whole number becomes 0, so "12a" gives 0 rather than throwing.
        val id = bookId.toIntOrNull() ?: 0
        // Size only matters for the store's image; the shelf's path ignores it.
        return if (type == ThumbnailType.SHELF_THUMBNAIL) TextUtils3.getThumbnailPath(id, edition) else TextUtils3.getStoreImagePath(id, edition, size)
    }

    /** The shelf's cover of the book (its first edition), as an address. */
    @JvmStatic
    fun getThumbnailUrl(bookId: Int): String = "file:" + TextUtils3.getThumbnailPath(bookId, 1)

    /** The size part of a store thumbnail's address for a medium book cover (the app's own resources without a context). */
    @JvmStatic
    fun getSizeSuffix(context: Context?): String {
        // toInt() truncates, so a height of 119.6 pixels becomes 119.
        val size = (context ?: AppLogger.appContext()).resources.getDimension(R.dimen.app_book_cover_m_height).toInt()
        // Width and height both use the cover's height, so 120 gives "_120x120".
        return getThumbnailSize(size, size)
    }
}
