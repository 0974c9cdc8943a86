package com.belroto.meb.search

import java.io.Serializable

/**
 * What a store search page opens with: the kind of search and its text, whether the results show as a
 * list and with a back button, and the books as a grid (a buffet page) or as a list.
 */
data class StoreSearchInitialData(
    val searchType: String = "",
    val searchText: String? = null,
    val keyword: String? = null,
    val isAudio: Boolean = false,
    val isAllSeriesPage: Boolean = false,
    val showList: Boolean = true,
    val showBack: Boolean = false,
    val isBookGrid: Boolean = false,
    /** The search is of a bundle's books. */
    val inBundle: Boolean = false
) : Serializable
