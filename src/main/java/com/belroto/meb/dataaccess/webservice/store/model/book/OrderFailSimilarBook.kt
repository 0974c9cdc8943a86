package com.belroto.meb.dataaccess.webservice.store.model.book

/** A book of the user's shelf whose name is like one of the order's (an order refused with code 18). */
data class OrderFailSimilarBook(
    val book_id: Int,
    val book_name: String?,
    val similar_book_id: Int?,
)
