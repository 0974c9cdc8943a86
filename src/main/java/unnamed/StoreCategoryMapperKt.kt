package unnamed

import com.belroto.meb.R
import com.belroto.meb.search.StoreCategoryModel

/**
 * Checks if two lists of categories have the same ids in the same order
 */
fun List<StoreCategoryModel>.isEqual(other: List<StoreCategoryModel>): Boolean {
    // Compares ids only and ignores names. Lists of different sizes are never equal.
    return if (this.size == other.size) {
        var result = true
        this.forEachIndexed { index, category ->
            if (other[index].id != category.id) {
                result = false
                // This only skips to the next element; it does not stop the loop, but result stays
                // false.
                return@forEachIndexed
            }
        }

        result
    } else {
        false
    }
}

/**
 * Convert a [StoreCategoryModel] to a [SearchCategoryAdapterItem]
 *
 * @param selectAll Determine that this [StoreCategoryModel] is all items or not.
 * @param selectedItems The list of category that currently selected by user.
 */
fun StoreCategoryModel.toAdapterModel(
    selectAll: Boolean,
    selectedItems: List<StoreCategoryModel>
): SearchCategoryAdapterItem {
    // When selectAll is set, no single category is marked, even if it is in selectedItems.
    val isSelected = !selectAll && selectedItems.any { selectedItem ->
        selectedItem.id == this.id
    }

    return SearchCategoryAdapterItem(
        name = this.name,
        id = this.id,
        initialSelected = isSelected
    )
}

/**
 * Convert a list of [StoreCategoryModel] to list of [SearchCategoryAdapterItem] with the first item always has name all
 *
 * @param selectAll Determine that this [StoreCategoryModel] is all items or not.
 * @param selectedItems The list of category that currently selected by user.
 */
fun List<StoreCategoryModel>.toAdapterModels(
    selectAll: Boolean = false,
    selectedItems: List<StoreCategoryModel>
): List<SearchCategoryAdapterItem> {
    // The synthetic "all" entry uses id 0, so real category ids must not be 0 or they would clash
    // with it.
    val allItem = SearchCategoryAdapterItem(
        name = LocalizationHelper.getLocalizedString(R.string.search_advance_categories_all),
        id = 0,
        initialSelected = selectAll
    )
    val items = this.map { category ->
        category.toAdapterModel(selectAll, selectedItems)
    }
    // The "all" item is always first, so the result holds one more item than the input.
    return mutableListOf(allItem).apply {
        addAll(items)
    }
}

/**
 * Convert [StoreCategoryModel] to a [SearchItem]
 */
fun StoreCategoryModel.toBusinessModel(): SearchItem {
    // Only id and name carry over; the other fields get fixed empty defaults.
    return SearchItem(
        id = this.id,
        name = this.name,
        isSelected = false,
        categoryId = 0,
        includeSub = "",
        bookId = 0,
        relatedCategoryIds = emptyList()
    )
}

/**
 * Convert list of [StoreCategoryModel] to list of [SearchItem]
 */
fun List<StoreCategoryModel>.toBusinessModels(): List<SearchItem> {
    return this.map {
        it.toBusinessModel()
    }
}

/**
 * Convert [SearchItem] to [StoreCategoryModel]
 */
fun SearchItem.toUiModel(): StoreCategoryModel {
    return StoreCategoryModel(
        id = this.id,
        name = this.name
    )
}

/**
 * Convert list of [SearchItem] to list of [StoreCategoryModel]
 */
fun List<SearchItem>.toUiModels(): List<StoreCategoryModel> {
    return this.map {
        it.toUiModel()
    }
}
