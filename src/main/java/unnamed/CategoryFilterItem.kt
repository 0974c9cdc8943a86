/*
 * Backs one selectable category group row in a list: an observable selected flag, a check icon
 * that follows it, the chosen subcategories, and a label that summarises them. select, deselect
 * and setSelectedCategories keep these four in step. The group with id 0 is the all-categories
 * group, and its label always stays empty.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.search.StoreCategoryModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class CategoryFilterItem(
	val id: Int,
	val name: String = "",
	val categories: List<StoreCategoryModel> = emptyList(),
	initialSelectedCategories: List<StoreCategoryModel> = emptyList(),
	isSelected: Boolean
) : IBaseAdapterItemViewModel {
	override fun getLayoutId() = R.layout.recyclerview_item_search_category_group

	val selected = ObservableBoolean(isSelected)

	/**
	 * The icon is chosen once from the initial selection, and after that only select and deselect
	 * change it.
	 */
	val icon = ObservableField<Drawable?>(ResourceUtils.getDrawable(
		when (selected.get()) {
			true -> R.mipmap.check_box_circle_blue
			else -> R.drawable.circle
		}
	))
	val hasCategories = categories.isNotEmpty()

	val selectedCategories = ObservableField<List<StoreCategoryModel>?>(initialSelectedCategories)
	val selectedLabel = ObservableField(buildLabel(initialSelectedCategories))

	private fun buildLabel(selectedCategories: List<StoreCategoryModel>) : String {
		if (isAllCategories) return ""

		return when (val size = selectedCategories.size) {
			// With no subcategories chosen, a selected group reads as all categories and an
			// unselected group gets no label. One choice shows its name, and two or more show a
			// count, so three choices give the multiple-categories string with 3.
			0 -> if (isSelected) LocalizationHelper.getString(R.string.search_advance_categories_all) else ""
			1 -> selectedCategories.first().name
			else -> LocalizationHelper.getLocalizedString(R.string.search_advance_selected_multiple_categories, size)
		}
	}

	fun hasAnySelected() : Boolean {
		// True only when the group is selected and no subcategory is chosen, which means the whole
		// group is picked.
		return (isSelected && selectedCategories.get().isNullOrEmpty())
	}

	val isAllCategories: Boolean
		get() = (id == 0)
	val isSelected: Boolean
		get() = selected.get()

	fun deselect() {
		selected.set(false)
		// Deselecting also clears the chosen categories and rebuilds selectedLabel.
		selectedCategories.set(emptyList())
		selectedLabel.set(buildLabel(emptyList()))
		icon.set(ResourceUtils.getDrawable(R.drawable.circle))
	}

	fun select() {
		if (isSelected) return	// already selected
		selected.set(true)
		icon.set(ResourceUtils.getDrawable(R.mipmap.check_box_circle_blue))
		if (isAllCategories) return // nothing else to do
		selectedLabel.set(buildLabel(selectedCategories.get() ?: emptyList()))
	}

	fun setSelectedCategories(selectedCategories: List<StoreCategoryModel>) {
		if (isAllCategories) return	// nothing to do for all categories
		this.selectedCategories.set(selectedCategories)
		selectedLabel.set(buildLabel(selectedCategories))
	}
}
