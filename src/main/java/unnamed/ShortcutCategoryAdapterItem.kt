/*
 * A category row of search shortcuts in a diffing list. hasShortcuts is false for both a null and
 * an empty list. Every instance counts as the same item, so a change of name or category is diffed
 * as new content on that row.
 */
package unnamed

import androidx.annotation.LayoutRes
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

//Shortcut
class ShortcutCategoryAdapterItem(
        var shortcutName: String,
        var categoryId: Int,
        var shortcuts: List<SearchItem>? = null
) : IBaseAdapterItemWithDiffCallback {

    fun hasShortcuts(): Boolean {
        return !shortcuts.isNullOrEmpty()
    }

    /**
     * The shortcuts list isn't compared, so a change only in shortcuts isn't reported as changed
     * content.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is ShortcutCategoryAdapterItem
                && item.shortcutName == shortcutName && item.categoryId == categoryId
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is ShortcutCategoryAdapterItem
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.shortcut_category_list_view_adapter_item
    }

}
