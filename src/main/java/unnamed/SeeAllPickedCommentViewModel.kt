/*
 * Holds list state for the see-all picked comments screen: a mutable item list plus a header
 * loading item and an end footer item, both sized from the same dimension resource.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class SeeAllPickedCommentViewModel : BaseRecyclerViewFragmentViewModel() {

	/**
	 * Returns the backing list itself, so callers add and remove items in place.
	 */
	fun getItems(): MutableList<IBaseAdapterItemViewModel> {
		return items
	}

	fun getHeaderLoadingItem(): LoadingFooterViewModel {
		return headerLoadingItem
	}

	fun getFooterLoadingItem(): EndFooterViewModel {
		return footerLoadingItem
	}

	private val items: MutableList<IBaseAdapterItemViewModel> = ArrayList<IBaseAdapterItemViewModel>()
	/**
	 * The header is a LoadingFooterViewModel, while the footer is an EndFooterViewModel. The
	 * height is read once, when the view model is created.
	 */
	private val headerLoadingItem = LoadingFooterViewModel(
			height = ResourceHelper.getDimension(R.dimen.see_all_picked_comment_loading_height).toInt())
	private val footerLoadingItem = EndFooterViewModel(
			height = ResourceHelper.getDimension(R.dimen.see_all_picked_comment_loading_height).toInt())

}
