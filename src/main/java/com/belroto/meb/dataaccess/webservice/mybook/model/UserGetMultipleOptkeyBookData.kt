/*
 * Holds per-book keys, paths, page counts and pdf bounds. In a constructor call that omits them,
 * page_count defaults to 0 and alter_page_count defaults to -1.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class UserGetMultipleOptkeyBookData (
    val book_id: Int?,
    val opt_key: String?,
    val page_count: Int? = 0,
    val book_path: String?,
    val alter_opt_key: String?,
    val alter_page_count: Int? = -1,
    val alter_book_path: String?,
    val pdf_start: Int?,
    val pdf_end: Int?
)
