/*
 * Totals download progress and playback position for a list of books, then checks the download
 * total against the limit mode in settings. The result is Exceeded as a failure or Allowed as a
 * success.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

class CheckoutLimitChecker(
    private val myBookManager: MyBookManager = AppContainer.myBookManager(),
    private val settingManager: SettingManager = AppContainer.settingManager(),
) {

    fun check(bookList: List<Book2>): Result<Exceeded, Allowed> {
        var totalPlayback = 0.0
        var totalDownload = 0.0

        for (book in bookList) {
            // Uses the manager's stored copy when the id is known, otherwise the passed book.
            val realBook = myBookManager.getBookById(book.bookId) ?: book
            totalDownload += myBookManager.getDownloadProgress(realBook)
        }

        for (book in bookList) {
            val realBook = myBookManager.getBookById(book.bookId) ?: book
            totalPlayback += myBookManager.getPlaybackPosition(realBook)
        }

        // Only the download total is tested; Exceeded gets the download total only when playback
        // is larger, otherwise null.
        val isExceeded = isLimitExceeded(totalDownload)
        return isExceeded.ifTrue(
            Exceeded(totalPlayback, totalDownload.takeIf { totalPlayback > totalDownload }).asFailure()
        ).or(Allowed().asSuccess())
    }

    fun isLimitExceeded(amount: Double): Boolean {
        val mode = CheckoutMode.fromValue(settingManager.limitMode())
        return when (mode) {
            // Other modes are inclusive: an amount equal to sizeLimit counts as exceeded.
            CheckoutMode.ALWAYS_ALLOW -> false
            else -> amount >= mode.sizeLimit
        }
    }

    class Allowed
    class Exceeded(
        val amount: Double,
        val limit: Double?,
    )
}
