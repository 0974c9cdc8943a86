package com.belroto.meb.dataaccess.webservice.store.model

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks

/**
 * userGetGroupedBooks: a page of the books of a group the store keeps together (a series: page_cache
 * "series_id", cache_value its id), with the group's name, publisher and issue count.
 */
class UserGetGroupedBooks {
    class Request(
        val page_cache: String,
        val cache_value: String,
        val target_page_no: Int,
        val content_type: String,
        val result_per_page: Int
    ) : BaseRequest()

    class Data(
        val series_id: Int?,
        val series_name: String?,
        val publisher_id: Int?,
        val publisher_name: String?,
        val issue_count: Int?,
        val cover_book_id: Int?,
        val thumbnail_edition: Int?,
        val book_thumbnail_path: String?,
        val image_cover_path: String?,
        val is_completed: Int?,
        val series_description: String?,
        val book_list: List<UserSearchBooks.SearchBookData>?
    )

    /** Why no page came: the store could not be asked, the group has no books, or a refused input (its error code). */
    enum class Fail(val code: Int) {
        /**
         * -1 is not a store code. It marks the store not answering, and fromCode also gives it for
         * any code the list lacks.
         */
        InternetFail(-1),
        BooksEmpty(11),
        InvalidPageCache(1),
        InvalidOption(2),
        InvalidTargetPageNO(3),
        InvalidResultPerPage(4),
        InvalidInputBundleType(5),
        InvalidContentType(6);

        /**
         * values() is searched in declaration order, so if two entries shared a code the earlier
         * one would always win. Keep the codes unique.
         */
        companion object {
            /** The store's error code; one not listed counts as the store not answering. */
            fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: InternetFail
        }
    }
}
