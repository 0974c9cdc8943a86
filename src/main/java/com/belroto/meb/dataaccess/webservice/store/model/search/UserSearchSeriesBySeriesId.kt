/*
 * Defines the request, the response data and the non-success outcomes of a series-by-id search
 * call. Request adds a series id to BaseRequest, Data holds a series name, a count and per-book
 * records, ErrorCode maps numeric error codes to named cases, and Failure lists the failure kinds
 * a caller can branch on.
 */
package com.belroto.meb.dataaccess.webservice.store.model.search

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserSearchSeriesBySeriesId {


    data class Request(
        val series_id: Int
    ) : BaseRequest()

    /**
     * Every property here and in SeriesBookData is nullable, so consumers must handle null for
     * each one, including an absent book_list.
     */
    data class Data(
        val count: Int?,
        val book_list: List<SeriesBookData>?,
        val series_name: String?
    ) {
        data class SeriesBookData(
            val book_id: Int?,
            val series_issue_id: Int?,
            val book_publisher: String?,
            val category_id: Int?,
            val book_name: String?,
            val book_author: String?,
            val book_cover_price: Double?,
            val book_baht_price: Double?,
            val book_dollar_price: Double?,
            val book_t1c_price: Int?,
            val book_ratings: Double?,
            val isbn: String?,
            val isbn_ebook: String?,
            val user_id_publisher: Int?,
            val mpub_upload: Int?,
            val rating_total: Int?,
            val adult_only: Int?,
            val file_type: String?,
            val has_struct: Int?,
            val subs_id: Int?,
            val rating_count: Int?,
            val hall_movie: Int?,
            val hall_award: Int?,
            val hall_bestseller: Int?,
            val thumbnail_edition: Int?,
            val not_sell_in_apple: Int?,
            val unpromoted: Int?,
            val flexible_pricing_enable: Int?,
            val flexible_pricing_description: String?,
            val has_subs_package: Int?,
            val book_thumbnail_path: String?,
            val content_type: String?,
            val subs_name: String?,
            val category_name: String?,
            val system_need_verify_idcard: Int?,
            val publisher_need_verify_idcard: Int?,
            val package_book_id: String?,
            val promotion_benefit_type_list: List<Int>?
        )
    }


    enum class ErrorCode(val value: Int) {

        // 1 Invalid input series_id
        InvalidInputSeriesID(1),

        // 2 Invalid input app_platform
        InvalidInputAppPlatform(2),

        // 3 Invalid input app_version
        InvalidInputAppVersion(3),

        // 99 Unknown Errors
        Unknown(99);

        companion object {
            /**
             * Scans the entries in declaration order and returns the first with a matching value;
             * any code without an entry, such as 5, falls back to Unknown, the same result as 99.
             */
            infix fun fromValue(value: Int): ErrorCode {
                return values().firstOrNull { it.value == value } ?: Unknown
            }
        }

    }

    /**
     * Because the class is sealed, a when over Failure can be exhaustive without an else branch.
     * The two objects are singletons with no details, while the three classes carry context such
     * as a message or a code.
     */
    sealed class Failure {
        object ConnectionTimeOut : Failure()
        object SuccessWithNoData : Failure()
        class FailWithMessage(val message: String) : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        class Unknown(val code: Int, val description: String) : Failure()
    }

}
