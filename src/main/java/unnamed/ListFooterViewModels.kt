package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

/** The row shown while a list's next page loads, of the given height in pixels. */
class LoadingFooterViewModel(val height: Int = 0) : IBaseAdapterItemViewModel {
    /**
     * The two footers differ only in this layout; height defaults to 0.
     */
    override fun getLayoutId() = R.layout.recyclerview_item_loading
}

/** The row that ends a list, of the given height in pixels. */
class EndFooterViewModel(val height: Int = 0) : IBaseAdapterItemViewModel {
    /**
     * The row that ends a list uses its own layout, not the loading row's.
     */
    override fun getLayoutId() = R.layout.recyclerview_item_loading_new
}
