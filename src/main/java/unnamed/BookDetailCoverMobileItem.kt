/*
 * Reuses the inherited cover item with the same data and presenter, changing only the layout it
 * inflates to the mobile cover layout.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl

class BookDetailCoverMobileItem(initialData: BookDetailFragmentData, presenter: BookDetailPresenterImpl) :
    BookDetailCoverItem(initialData, presenter) {
    override fun getLayoutId(): Int =
        R.layout.bookdetail_cover_item_mobile
}
