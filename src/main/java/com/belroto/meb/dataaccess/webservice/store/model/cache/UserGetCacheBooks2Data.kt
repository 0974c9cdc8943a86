package com.belroto.meb.dataaccess.webservice.store.model.cache

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks

/**
 * userGetCacheBooks2: the first page of each shelf of a store page at once (condition_list: each shelf's
 * condition and the version the page has of it), of the content type, page cache and category group given;
 * beside them the page's sub category groups, its shortcut id and its campaigns.
 */
class UserGetCacheBooks2Request(
    val content_type: String,
    val page_cache: String,
    val category_group_id: Int,
    val sub_category_group_id: Int,
    val condition_list: List<ConditionCacheWithVersionModel>,
    val campaign_id: Int
) : BaseRequest()

/**
 * Any list may be null when the reply leaves it out. Each CacheData carries the condition it
 * answers, which ties it to its condition_list entry.
 */
class UserGetCacheBooks2Data(
    val cache_list: List<CacheData>?,
    val sub_category_group_id_list: List<SubCategoryGroup>?,
    val shortcut_id: Int?,
    val campaign_list: List<CampaignData>?
) {
    /** One shelf: its condition, version, page size, sort keys, books and (for promotions) books on promotion. */
    class CacheData(
        val condition: String?,
        val version: String?,
        val result_per_page: Int?,
        val first_sort_key: String?,
        val last_sort_key: String?,
        val book_list: List<UserSearchBooks.SearchBookData>?,
        val book_promotion_list: List<UserSearchBooks.SearchBookData>?
    )

    class SubCategoryGroup(val sub_category_group_id: Int?, val sub_category_group_name: String?)

    /**
     * A campaign's books come with a version of their own, apart from the shelves' versions.
     */
    class CampaignData(val campaign_id: Int?, val campaign_name: String?, val version: String?, val book_list: List<UserSearchBooks.SearchBookData>?)
}
