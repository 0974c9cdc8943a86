package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook

/** A book of the shelf like one of an order (showSimilarBookDialog's pages). */
typealias SimilarBookItem = OrderFailSimilarBook

/** The similar-book dialog's books and the page shown. */
class SimilarBookViewModel(val items: List<SimilarBookItem>) {
    /**
     * An index into items, starting at the first book. When items is empty, no page exists for
     * this index.
     */
    val currentPage = MutableLiveData(0)
}

/** The similar-book dialog's pager and buttons. */
interface SimilarBookListener {
    fun getPageListener(): ViewPager.OnPageChangeListener
    /**
     * Each button hands the model back, so one listener can read items and currentPage from it.
     */
    fun onPreviousClick(viewModel: SimilarBookViewModel)
    fun onNextClick(viewModel: SimilarBookViewModel)
    fun onConfirmClick(viewModel: SimilarBookViewModel)
    fun onCancelClick(viewModel: SimilarBookViewModel)
}

/** The body's binding (the similar-book dialog's pager). */
val TitleDialogFragment.binding get() = contentBinding

/** setData under the names showSimilarBookDialog gives. */
fun TitleDialogFragment.Builder.setData(viewModel: Any?, layoutResId: Int, listener: Any?) = setData(viewModel, layoutResId, listener)
