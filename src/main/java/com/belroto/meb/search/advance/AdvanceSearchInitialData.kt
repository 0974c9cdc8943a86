package com.belroto.meb.search.advance

import com.belroto.meb.search.StoreCategoryModel
import unnamed.SearchCriteria
import java.io.Serializable

/** What the advance-search page opens with: the search page's tag, the categories it offers and the filters chosen so far. */
data class AdvanceSearchInitialData(
    val searchTag: String = "",
    val categories: List<StoreCategoryModel> = emptyList(),
    val criteria: SearchCriteria = SearchCriteria()
) : Serializable
