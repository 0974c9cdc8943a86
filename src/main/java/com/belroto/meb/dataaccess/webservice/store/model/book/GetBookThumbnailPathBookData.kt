package com.belroto.meb.dataaccess.webservice.store.model.book

/** A book's cover thumbnail as getBookThumbnailPath gives it: its path (the size and ".gif" follow) and edition. */
class GetBookThumbnailPathBookData(val book_id: Int, val book_thumbnail_path: String?, val thumbnail_edition: Int?) {
    /** getBookThumbnailPath's reply. */
    class Data(val book_list: List<GetBookThumbnailPathBookData>?)
}
