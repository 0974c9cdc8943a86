/*
 * Carries the fields sent to add a review of one book.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class AddBookReviewRequest (
        val token: String,
        val book_id: Int,
        val rating: Int,
        val review_detail: String,
        val is_spoiled: Int
)
