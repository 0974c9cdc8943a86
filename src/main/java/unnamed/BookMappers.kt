/*
 * Converts store book packages or user books into thumbnail adapter items. Each thumbnail URL is
 * built from the item's path, ThumbnailUrlHelper's size suffix for null, ".gif" and a "v" query
 * set to the thumbnail edition.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.store.model.book.BooksPackage

/**
 * Every item gets the same ubList: the whole receiver list mapped to UserBook, with a missing
 * bookId becoming 0. So a list of three packages yields three items, each holding all three ids.
 */
fun List<BooksPackage>.mapToAdapterItem(): List<BookThumbnailAdapterItem> {
    return this.map { booksPackage ->
        BookThumbnailAdapterItem(
            bId = booksPackage.bookId ?: 0,
            path = "${booksPackage.bookThumbnailPath}${ThumbnailUrlHelper.getSizeSuffix(null)}.gif?v=${booksPackage.thumbnailEdition}",
            ubList = this.map { item -> UserBook(item.bookId ?: 0) }
        )
    }
}

/**
 * Each item keeps the entire receiver list as its ubList, not just its own book.
 */
fun List<UserBook>.mapToBookThumbnailAdapterItem(): List<BookThumbnailAdapterItem> {
    return this.map { book ->
        BookThumbnailAdapterItem(
            bId = book.bookId,
            path = "${book.thumbnailPath}${ThumbnailUrlHelper.getSizeSuffix(null)}.gif?v=${book.thumbnailEdition}",
            ubList = this
        )
    }
}
