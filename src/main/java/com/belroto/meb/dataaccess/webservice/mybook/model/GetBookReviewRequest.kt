/*
 * Holds a token, an integer book id and a page number.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class GetBookReviewRequest (
	val token: String,
	val book_id: Int,
	val page: Int
)
