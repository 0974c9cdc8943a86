/*
 * Defines the rows of the shelf filter dialog, where each row names either a category or a filter
 * mode and carries a highlight flag. Every row keeps an observable text color in step with its
 * observable selected state. Subclasses supply the label and the identity rule used by the adapter
 * diff, while the layout and the color logic are shared.
 */
package unnamed

import android.content.Context

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

import com.belroto.meb.R
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

sealed class FilterItem(
    isHighlighted: Boolean
) : IBaseAdapterItemWithDiffCallback {

    val isHighlightedFlag: Boolean = isHighlighted
    val selected = ObservableBoolean(false)
    val textColor = ObservableInt()

    /**
     * Sets the color for the initial unselected state, then recomputes it on every change of
     * selected, so a layout only has to observe textColor.
     */
    init {
        applyTextColor(selected.get())

        selected.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The sender is always the selected field, because this callback is added to no
                // other observable.
                applyTextColor((sender as ObservableBoolean).get())
            }
        })
    }

    abstract fun getLabel(context: Context): String
    private fun applyTextColor(selected: Boolean) {
        textColor.set(
            if (selected) ThemeBindingHelper.linkColor()
            else ThemeResolver.resolveColor(R.attr.app_theme_text_color)
        )
    }

    override fun getLayoutId(): Int = R.layout.shelf_filter_dialog_item

    class CategoryItem(
        val categoryName: String,
        highlighted: Boolean
    ) : FilterItem(highlighted) {
        override fun getLabel(context: Context): String = categoryName

        /**
         * Category rows match by name, and their contents always count as equal.
         */
        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
            return item is CategoryItem && item.categoryName == this.categoryName
        }

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
            return true
        }
    }

    class FilterModeItem(
        val filterMode: ShelfFilterMode,
        highlighted: Boolean
    ) : FilterItem(highlighted) {
        override fun getLabel(context: Context): String = StringResources.getString(filterMode.labelResId)

        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
            // Filter mode rows match by label resource id, so two modes that share a label id
            // count as the same row.
            return item is FilterModeItem && item.filterMode.labelResId == this.filterMode.labelResId
        }

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
            return true
        }
    }
}
