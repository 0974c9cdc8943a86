/*
 * A row for picking a book content type in the advanced search list. Its selected flag is an
 * ObservableBoolean, so bound views follow later changes made through it.
 */
package unnamed

import androidx.databinding.ObservableBoolean

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class ContentTypeItemViewModel(
    val type: BookType,
    val label: String,
    isSelected: Boolean
) : IBaseAdapterItemViewModel {

    override fun getLayoutId() = R.layout.recyclerview_item_advance_search_select_content_type
    val selected = ObservableBoolean(isSelected)
}
