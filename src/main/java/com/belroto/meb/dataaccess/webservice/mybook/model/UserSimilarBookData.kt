package com.belroto.meb.dataaccess.webservice.mybook.model

import com.google.gson.annotations.SerializedName

/** A book of the user's shelf that is like the book asked about. */
data class UserSimilarBookData(@SerializedName("book_id") val bookId: Int?, val book_name: String? = null, val book_publisher: String? = null)
