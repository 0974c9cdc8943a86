package com.belroto.meb.dataaccess.webservice.mybook.model

/** A book in my cloud as the server sends it. */
class CloudBookData(val book_id: Int, val book_name: String?, val book_author: String?, val file_type: String?, val buy_date: String?)
