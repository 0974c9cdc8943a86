/*
 * Data-binding state for a recycler-view screen with a title. It holds observable progress, empty,
 * parent, scroll and content flags; the content flag starts as empty and the others start as
 * false.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel

class TitleViewModel : BaseRecyclerViewFragmentViewModel() {
    val progressVisible = ObservableBoolean(false)
    val emptyVisible = ObservableBoolean(false)
    val title = NonNullObservableField<String>("")
    val isInParent = ObservableBoolean(false)
    val isScrolled = ObservableBoolean(false)
    val isContentEmpty = ObservableBoolean(true)
    val contentNotFoundViewModel = VisibilityState()
}
