/*
 * A tablet cover item in the book detail list that keeps the selected menu item observable and
 * turns each book detail into a mapped adapter item for binding.
 */
package unnamed

import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl

class BookDetailCoverItemViewModel constructor(
        private val initialData: BookDetailFragmentData,
        presenter: BookDetailPresenterImpl,
        private val initialMenuItem: PageView
) : BookDetailItemViewModel(initialData, presenter) {

    val menuItemLiveData = ObservableField(initialMenuItem)

    val bookDetailLiveData = ObservableField<BookDetailAdapterItem>()

    override fun getLayoutId(): Int = R.layout.bookdetail_cover_item_tablet

    override fun setBookDetail(bookDetail: BookDetail) {
        super.setBookDetail(bookDetail)
        // Calls the base implementation first, then maps the detail using the presenter and the
        // mode from the initial options.
        bookDetailLiveData.set(BookDetailItemMapper.mapToBookDetailAdapterItem(bookDetail, getPresenter(), initialData.getOptions().getMode()))
    }
}
