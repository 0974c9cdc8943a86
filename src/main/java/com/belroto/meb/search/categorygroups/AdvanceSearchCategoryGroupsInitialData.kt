package com.belroto.meb.search.categorygroups

import com.belroto.meb.search.StoreCategoryModel
import java.io.Serializable

/**
 * The category filter of a search: every category, one whole group (selectedGroupId), or the
 * categories picked one by one.
 */
data class AdvanceSearchCategoryGroupsInitialData(
    val categoryGroups: List<CategoryGroup> = emptyList(),
    val isAllSelected: Boolean = true,
    val isGroupSelected: Boolean = false,
    val selectedGroupId: Int = 0,
    val selectedCategories: List<StoreCategoryModel> = emptyList()
) : Serializable {
    /** A group of categories (fiction, comics, ...) that can be picked as one. */
    data class CategoryGroup(val id: Int, val name: String, val categories: List<StoreCategoryModel>) : Serializable
}
