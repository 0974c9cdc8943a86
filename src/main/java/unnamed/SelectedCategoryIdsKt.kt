/*
 * Turns the search category selection into the category ids it stands for.
 */
package unnamed

import com.belroto.meb.search.StoreCategoryModel
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData

fun AdvanceSearchCategoryGroupsInitialData.getSelectedCategoryIdList(): List<Int> {
    return when {
        isAllSelected -> emptyList()
        // A selected group yields its categories' ids, or none when no group matches
        // selectedGroupId.
        isGroupSelected -> {
            categoryGroups
                .firstOrNull { it.id == selectedGroupId }
                ?.categories
                ?.map(StoreCategoryModel::id)
                ?: emptyList()
        }
        else -> selectedCategories.map(StoreCategoryModel::id)
    }
}
