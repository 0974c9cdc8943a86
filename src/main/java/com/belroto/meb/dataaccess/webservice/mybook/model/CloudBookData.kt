package com.belroto.meb.dataaccess.webservice.mybook.model

import java.util.Date

/** A book in my cloud as the server sends it. */
class CloudBookData(
    val book_id: Int?, val book_name: String?, val book_author: String?, val file_type: String?, val buy_date: Date?,
    val publisher_id: Int? = null, val publisher_name: String? = null, val category_id: Int? = null,
    val book_thumbnail_path: String? = null, val thumbnail_edition: Int? = null,
    val book_baht_price: Double? = null, val book_t1c_price: Double? = null, val book_dollar_price: Double? = null,
    val subs_id: String? = null, val subs_name: String? = null,
    val series_id: Int? = null, val series_name: String? = null, val series_issue_id: Int? = null,
    val content_type: String? = null,
    val reading_pdf_date: String? = null, val reading_epub_date: String? = null, val reading_audio_datetime: String? = null
)
