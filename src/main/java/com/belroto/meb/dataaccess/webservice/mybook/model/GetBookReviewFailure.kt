/*
 * Holds only a non-null message string for this failure type.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class GetBookReviewFailure(
		val message: String
)
