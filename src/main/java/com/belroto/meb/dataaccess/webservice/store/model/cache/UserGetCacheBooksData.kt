package com.belroto.meb.dataaccess.webservice.store.model.cache

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks

/**
 * userGetCacheBooks: a page of one of the store's cached book lists (page_cache, its value, and the
 * condition that picks its books), within the content type and categories given; the sort keys are
 * those of the page's first and last books, the list's version changes with its books.
 */
class UserGetCacheBooksRequest(
    val page_cache: String,
    val cache_value: String,
    val cache_condition: String,
    val content_type: String,
    val category_id_list: List<String>?,
    val first_sort_key: String?,
    val last_sort_key: String?,
    val page_no: Int,
    val result_per_page: Int
) : BaseRequest()

/**
 * The sort keys are those of the page's first and last books, for the next request. A changed
 * version means the list's books changed since earlier pages.
 */
class UserGetCacheBooksData(
    val total: Int?,
    val first_sort_key: String?,
    val last_sort_key: String?,
    val version: String?,
    val book_list: List<UserSearchBooks.SearchBookData>?
)
