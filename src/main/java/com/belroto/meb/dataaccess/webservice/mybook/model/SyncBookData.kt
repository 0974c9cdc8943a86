package com.belroto.meb.dataaccess.webservice.mybook.model

/** A book of the shelf as the sync sends it. */
class SyncBookData(
    val book_id: Int, val book_name: String?, val author: String?, val file_type: String?, val buy_date: String?,
    val has_struct: Int?, val series_id: Int?, val series_name: String?
)
