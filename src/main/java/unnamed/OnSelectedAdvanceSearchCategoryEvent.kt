/*
 * Event carrying one group's and tab's chosen search categories, with an all-selected flag.
 */
package unnamed

import com.belroto.meb.search.StoreCategoryModel

data class OnSelectedAdvanceSearchCategoryEvent(
    val groupId: Int,
    val isAllSelected: Boolean,
    val tabName: String,
    val selectedCategories: MutableList<StoreCategoryModel>
)
