/*
 * Holds the selection state of the category-groups page and builds its rows. rows is an "all" row
 * (null group) followed by one row per group, and each row reads the presenter's current data to
 * decide whether it is highlighted. A tap goes through onClickGroup, which replaces data and posts
 * the new category id list for searchType. The row then makes its RecyclerView rebind every row
 * from the new data.
 */
package com.belroto.meb.search.categorygroups

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import unnamed.CategoryGroupSelectChangedEvent
import unnamed.EventBus
import unnamed.SearchFromCategoryGroupsEvent
import unnamed.getSelectedCategoryIdList

/**
 * The category-groups page's presenter: its rows ("all" first, then each group), the one picked (told to the
 * search page of searchType as a CategoryGroupSelectChangedEvent), and the search with it (SearchFromCategoryGroupsEvent).
 */
class AdvanceSearchCategoryGroupsPresenter(initialData: AdvanceSearchCategoryGroupsInitialData, private val searchType: String) {
    var data = initialData
        private set

    /**
     * Built once from the initial groups. Later changes to data alter only which row is selected,
     * never which rows exist.
     */
    val rows: List<GroupRow> = listOf(GroupRow(null)) + initialData.categoryGroups.map { GroupRow(it) }

    fun onClickGroup(group: AdvanceSearchCategoryGroupsInitialData.CategoryGroup?) {
        // Both branches empty selectedCategories, so picking a group or "all" drops any single
        // categories picked before. In the "all" case selectedGroupId is reset to 0.
        data = if (group == null) data.copy(isAllSelected = true, isGroupSelected = false, selectedGroupId = 0, selectedCategories = emptyList())
            else data.copy(isAllSelected = false, isGroupSelected = true, selectedGroupId = group.id, selectedCategories = emptyList())
        EventBus.post(CategoryGroupSelectChangedEvent(searchType, data.getSelectedCategoryIdList()))
    }

    fun onClickSearch() = EventBus.post(SearchFromCategoryGroupsEvent(searchType))

    /** A row of the page: a group, or all categories (null); picked or not. */
    inner class GroupRow(val group: AdvanceSearchCategoryGroupsInitialData.CategoryGroup?) : IBaseAdapterItemViewModel, BindableItem {
        // The "all" row follows isAllSelected alone. A group row is lit only when isGroupSelected
        // is set and the ids match; for example, selectedGroupId 5 lights just the group whose id
        // is 5.
        val isSelected get() = if (group == null) data.isAllSelected else data.isGroupSelected && data.selectedGroupId == group.id

        override fun getLayoutId() = R.layout.recyclerview_item_search_category_group

        override fun bind(view: View) {
            val name = view.findViewById<TextView>(R.id.categoryGroupName)!!
            name.text = group?.name ?: view.context.getString(R.string.search_advance_categories_all)
            name.setBackgroundColor(if (isSelected) Color.rgb(0x1E, 0x5A, 0xA8) else Color.rgb(0xE4, 0xE4, 0xE4))
            name.setTextColor(if (isSelected) Color.WHITE else Color.BLACK)
            name.isSelected = isSelected
            view.setOnClickListener {
                // The whole list is refreshed, not just this row, because the row picked before
                // must also lose its highlight.
                onClickGroup(group)
                (view.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
            }
        }
    }
}
