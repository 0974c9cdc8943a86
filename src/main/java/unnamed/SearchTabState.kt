/*
 * Holds one search tab's name and selected book type, observable slots for its result view models
 * and adapter, and a fixed layout id.
 */
package unnamed

import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter

class SearchTabState(
    val tabName: String,
    var selectedType: BookType
) {
    val results = ObservableField<List<ContentTypeItemViewModel>>()
    val adapterLiveData = ObservableField<BindableRecyclerViewAdapter>()

    val layoutId: Int = R.layout.fragment_advance_search_select_content_type
}
