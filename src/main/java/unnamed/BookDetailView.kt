/*
 * View contract for a book detail screen, covering item lists, loading, content and error states,
 * alerts and detail data.
 */
package unnamed

import com.belroto.meb.store.bookdetail.BookDetailFragmentData

interface BookDetailView : BaseView {
    fun showItems(items: List<BookDetailItem>, isInitialData: Boolean = false, title: String = "")
    fun showError(errorMessage: String)
    fun showLoading()
    fun hideLoading()
    fun showContent()
    fun showAlertMessage(message: String)
    fun showBookDetail(bookDetailFragmentData: BookDetailFragmentData)
}
