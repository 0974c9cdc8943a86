package com.belroto.meb.dataaccess.webservice.personalize.dataclass

import unnamed.Book2

/** One shelf of a store page as the store gave it: its condition, version, page size, sort keys and books. */
class CacheBookList(
    val condition: String,
    val version: String?,
    val resultPerPage: Int,
    val firstSortKey: String?,
    val lastSortKey: String?,
    val cacheBookList: List<Book2>,
    val cacheBookPromotionList: List<Book2>
)

/** A part of a category group that the user may pick for the page (personalising). */
data class SubCategoryGroupId(val id: Int, val name: String?) : java.io.Serializable

/** A store campaign: its books on promotion, shown as a shelf of their own. */
class Campaign(val campaignId: Int?, val title: String?, val version: String?, val campaignBookPromotionList: List<Book2>)

/** A shortcut of the store home: a category (targetId) under a short name, in a colour (hex, without '#'). */
class CategoryShortcut(
    val shortName: String? = null,
    val targetId: Int? = null,
    val color: String? = null,
    val shortCutName: String? = null
)
