package com.belroto.meb.dataaccess.webservice.store.model.search

import com.belroto.meb.asynctask.webservice.BaseRequest

/**
 * userSearchBooks: the store's books whose name, author or publisher (as search_type says) hold
 * every word of keywords, within the categories, content types and price kind given, a page at a time.
 */
class UserSearchBooks {
    /**
     * page_no and result_per_page pick the page; Data.count counts every match, so 45 books at 20
     * a page make 3 pages, the last holding 5.
     */
    class Request(
        val keywords: String,
        val search_type: String,
        val category_id_list: List<Int>?,
        val content_type_list: List<String>?,
        val price_type: String?,
        val page_no: Int,
        val result_per_page: Int
    ) : BaseRequest()

    /** userSearchBooksByTag: the store's books a tag is given to, within the categories given (none: all), a page at a time. */
    class TagRequest(
        val tag_id: Int,
        val category_id_list: List<Int>?,
        val page_no: Int,
        val result_per_page: Int
    ) : BaseRequest()

    /** count: the books found in all; book_list: this page of them. */
    class Data(val count: Int?, val book_list: List<SearchBookData>?)

    /** A book as the store sells it. */
    class SearchBookData(
        val book_id: Int?,
        val book_name: String?,
        val book_author: String?,
        val book_publisher: String?,
        val user_id_publisher: Int?,
        val category_id: Int?,
        val category_name: String?,
        val book_cover_price: Double?,
        val book_baht_price: Double?,
        val promotion_price_baht: Double?,
        val book_thumbnail_path: String?,
        val thumbnail_edition: Int?,
        val file_type: String?,
        val content_type: String?
    )
}
