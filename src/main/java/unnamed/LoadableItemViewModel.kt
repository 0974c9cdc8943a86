package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

/**
 * Interface for all adapter item viewModels that implements isLoading & isSelected behavior
 */
interface LoadableItemViewModel : IBaseAdapterItemViewModel {
    /**
     * Text shown by every loadable item, held in ObservableField so bound views can follow changes.
     */
    val title: ObservableField<String>
    val description: ObservableField<String>
    /**
     * Flags observed through data binding so the item redraws without rebuilding the adapter.
     */
    val isLoading: ObservableBoolean
    val isSelected: ObservableBoolean
}
