package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** The download list page: each book downloaded in this session, in progress, done or failed. */
class DownloadListFragment : BaseFragment() {
    private val manager get() = ServiceLocator.mebDownloadManager()
    private val adapter = BindableRecyclerViewAdapter()
    private val listener = createDownloadListener({}) { refresh() }

    /** One download as a row: the book's name and how far it got. */
    class DownloadRow(val download: BookDownloader) : BaseListItem(R.layout.recyclerview_item_download_list), BindableItem {
        val status: String = when (download.state) {
            BookDownloader.State.QUEUED, BookDownloader.State.DOWNLOADING -> getResString(R.string.download_status_downloading) + " " + (download.progress * 100).toInt() + "%"
            BookDownloader.State.DONE -> getResString(R.string.download_status_done)
            BookDownloader.State.FAILED -> getResString(R.string.download_status_failed) + ": " + download.error
        }

        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.bookName)?.text = download.book?.bookName ?: download.bookId.toString()
            view.findViewById<TextView>(R.id.downloadStatus)?.text = status
        }

        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DownloadRow && item.download === download

        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DownloadRow && item.status == status
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_download_list, container, false).apply {
            findViewById<RecyclerView>(R.id.downloadList)!!.also {
                it.layoutManager = LinearLayoutManager(inflater.context)
                it.adapter = adapter
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manager.addListener(listener)
        refresh()
    }

    override fun onDestroyView() {
        manager.removeListener(listener)
        super.onDestroyView()
    }

    private fun refresh() {
        val rows = manager.getDownloads().map { DownloadRow(it) }
        adapter.updateItemWithDiffCallback(rows)
        view?.findViewById<View>(R.id.downloadListEmpty)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }
}
