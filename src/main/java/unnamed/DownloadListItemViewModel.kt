package unnamed

import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** What a book's cover is fetched with: its id, path and edition, at the size it is shown. */
class ThumbnailRequest(val bookId: Int, val thumbnailPath: String, val thumbnailEdition: Int, val width: Int, val height: Int)

/** A row of the download list: the book, its download, and how far it got (Book.mapToDownloadListItemViewModel). */
class DownloadListItemViewModel(
    val book: Book,
    val downloader: BookDownloader?,
    val bookName: String?,
    val thumbnail: ThumbnailRequest,
    val fileFormat: String,
    val fileSize: String,
    val isSelectable: Boolean,
    var downloaderProgress: Int?,
    val isSelected: Boolean,
    val isEnabled: Boolean
) : BaseListItem(R.layout.recyclerview_item_download_list), BindableItem {
    val bookId get() = book.bookId

    /**
     * The view this row last drew into. Views are recycled, so it may now show another row.
     */
    private var shown: View? = null

    /** The download's step: downloading with its percent, done, or failed and why. */
    val status: String
        get() = when (downloader?.state) {
            BookDownloader.State.DONE -> getResString(R.string.download_status_done)
            // A non-null state means downloader is not null here. A failed download appends its
            // error to the text.
            BookDownloader.State.FAILED -> getResString(R.string.download_status_failed) + ": " + downloader.error
            else -> getResString(R.string.download_status_downloading) + " " + (downloaderProgress ?: 0) + "%"
        }

    /** The percent the download reached (BookDownloadListener), shown on the row at once. */
    fun updateProgress(progress: Int) {
        downloaderProgress = progress
        // Redraws only while the view still carries this row in its tag; a view recycled to
        // another row is left alone.
        shown?.takeIf { it.getTag(R.id.downloadStatus) === this }?.let { bind(it) }
    }

    override fun bind(view: View) {
        shown = view
        view.setTag(R.id.downloadStatus, this)
        // With no name the row shows the book id.
        view.findViewById<TextView>(R.id.bookName)?.text = bookName ?: bookId.toString()
        view.findViewById<TextView>(R.id.downloadStatus)?.text = status
        view.findViewById<TextView>(R.id.downloadFileInfo)?.text = "$fileFormat $fileSize"
    }

    /**
     * Two rows are the same item only if they share a downloader instance; two rows with null
     * downloaders also count as the same.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DownloadListItemViewModel && item.downloader === downloader

    /**
     * Contents match only for the very same object, so any newly built row redraws.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

typealias DownloadItem = DownloadListItemViewModel
