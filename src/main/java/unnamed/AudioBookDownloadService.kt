/*
 * Declares the audiobook download operations an implementation supplies: fetching the book list,
 * requesting and starting downloads, reporting progress, checking status, deleting, and adding
 * books to a shelf. No operation returns a value; each reports its outcome only through the
 * lambdas it is given.
 */
package unnamed

import com.belroto.meb.audiobook.business.AudioBook
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse

interface AudioBookDownloadService {
    fun fetchBooks(
            coid: String,
            pubId: Int,
            onSuccess: (List<AudioBookEntry>) -> Unit,
            onFailure: () -> Unit
    )

    fun startDownload(
            bookInfo: BookDownloadInfo,
            book: AudioBook,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
    )

    /**
     * Both sizes are Int here, but pubId is a Long, unlike the Int pubId taken by fetchBooks and
     * downloadBook.
     */
    fun updateProgress(
            bookId: String,
            shelfId: String,
            downloadedSize: Int,
            totalSize: Int,
            percent: Int,
            pubId: Long,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
    )

    fun deleteBook(book: AudioBookEntry, onSuccess: () -> Unit)

    fun checkDownloadStatus(
            bookId: Int,
            bookInfo: BookDownloadInfo,
            onFailure: () -> Unit,
            onResult: (Boolean) -> Unit
    )

    fun downloadBook(
            bookId: String,
            shelfId: String,
            pubId: Int,
            onProgress: (Int, Int, Long) -> Unit,
            onFailure: () -> Unit
    )

    /**
     * onSuccess receives the start response paired with a Boolean, and libId and isDelete are sent
     * along with the book id and download info.
     */
    fun requestDownloadStart(
            bookId: Int,
            bookInfo: BookDownloadInfo,
            libId: String,
            isDelete: Boolean,
            onFailure: () -> Unit,
            onSuccess: (Pair<BookDownloadStartMebResponse, Boolean>) -> Unit
    )
    fun addToShelf(shelfId: Int, libId: String, books: List<AudioBookEntry>, onSuccess: () -> Unit)
}
