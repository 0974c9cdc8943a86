package com.belroto.meb.dataaccess.webservice.mybook.model

/** A title in my cloud: its books (one, or a series' or subscription's). */
class CloudTitleData(
    val book_list: List<CloudBookData>?, val series_name: String? = null, val subs_name: String? = null,
    val series_id: Int? = null, val subs_id: Int? = null
)
