/*
 * Compares an old and a new list of shelf adapter items for DiffUtil, so a RecyclerView can apply
 * moves and changes instead of rebinding everything. DiffUtil reads the two sizes, asks
 * areItemsTheSame for pairs of positions, and asks areContentsTheSame only for pairs that matched;
 * both methods index the two lists passed to the constructor.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.TapToRetryViewModel

class AdapterDiffCallback(
    oldItems: List<IBaseAdapterItemViewModel>,
    newItems: List<IBaseAdapterItemViewModel>
) : DiffUtil.Callback() {

    private val oldItems: List<IBaseAdapterItemViewModel> = oldItems
    private val newItems: List<IBaseAdapterItemViewModel> = newItems

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    /**
     * Groups and books match by id. Header, retry, footer and empty items have no identity, so any
     * two items of the same one of these types match. Items of different types never match: an old
     * group with id 5 and a new group with id 5 gives true, while a group and a book gives false.
     */
    override fun areItemsTheSame(i: Int, i2: Int): Boolean {
        val oldItem = oldItems[i]
        val newItem = newItems[i2]
        if (oldItem is ShelfGroupViewModel && newItem is ShelfGroupViewModel) {
            return oldItem.id == newItem.id
        }
        if (oldItem is ShelfBookViewModel && newItem is ShelfBookViewModel) {
            return oldItem.id == newItem.id
        }
        if (oldItem is ShelfHeaderViewModel && newItem is ShelfHeaderViewModel) {
            return true
        }
        if (oldItem is TapToRetryViewModel && newItem is TapToRetryViewModel) {
            return true
        }
        if (oldItem is ShelfFooterViewModel && newItem is ShelfFooterViewModel) {
            return true
        }
        return oldItem is ShelfEmptyViewModel && newItem is ShelfEmptyViewModel
    }


    /**
     * Only groups can report changed contents. They differ when their item counts differ or when
     * the old items lack a new item by equals: old [a,b] and new [b,a] count as the same, and old
     * [a,b] and new [a,c] as changed. Any other pair of matching types counts as unchanged, and a
     * pair of mismatched types returns false.
     */
    override fun areContentsTheSame(i: Int, i2: Int): Boolean {
        val oldItem = oldItems[i]
        val newItem = newItems[i2]
        if (oldItem is ShelfGroupViewModel && newItem is ShelfGroupViewModel) {
            if (
                oldItem.items.size != newItem.items.size
                ||
                !oldItem.items.containsAll(newItem.items)
            ) {
                return false
            }
        } else if (oldItem is ShelfBookViewModel && newItem is ShelfBookViewModel) {
        } else if (oldItem is ShelfHeaderViewModel && newItem is ShelfHeaderViewModel) {
        } else if (oldItem is TapToRetryViewModel && newItem is TapToRetryViewModel) {
        } else if (oldItem is ShelfFooterViewModel && newItem is ShelfFooterViewModel) {
        } else {
            if (oldItem !is ShelfEmptyViewModel || newItem !is ShelfEmptyViewModel) {
                return false
            }
        }
        return true
    }
}
