package com.belroto.meb.dataaccess.webservice.store.model.book

import com.google.gson.annotations.SerializedName

/** A book of a list the store's book detail sends (a package's books, related books, previous issues): its id and thumbnail. */
class BooksPackage(
    @SerializedName("book_id") val bookId: Int?,
    @SerializedName("book_thumbnail_path") val bookThumbnailPath: String?,
    @SerializedName("thumbnail_edition") val thumbnailEdition: Int?
)
