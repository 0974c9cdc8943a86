/*
 * Lists every download held by the shared download manager, one row object per download, kept for
 * as long as the fragment's view lives. The fragment hands refresh to a listener it registers with
 * the manager. Each row also gets its own BookDownloadListener bound to that download.
 * onDestroyView unhooks the manager listener and those followers and then drops the cache, so a
 * recreated view starts with fresh rows.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter

/** The download list page: each book downloaded in this session, in progress, done or failed. */
class DownloadListFragment : BaseFragment() {
    /**
     * This is a getter, so the manager is looked up from ServiceLocator at each use instead of
     * being held.
     */
    private val manager get() = ServiceLocator.mebDownloadManager()
    private val adapter = BindableRecyclerViewAdapter()
    private val listener = createDownloadListener({}) { refresh() }

    // each download's row, kept while the page is: its listener follows the download's percent
    private val rows = mutableMapOf<BookDownloader, DownloadListItemViewModel>()
    private val followers = mutableListOf<Pair<BookDownloader, BookDownloadListener>>()

    /**
     * getOrPut builds a row only the first time a download is seen. Its start percent is progress
     * times 100, truncated: 0.456 gives 45.
     */
    private fun rowOf(download: BookDownloader) = rows.getOrPut(download) {
        (download.book ?: Book(download.bookId)).mapToDownloadListItemViewModel(download, (download.progress * 100).toInt(), false, false, true)
            .also { followers += download to BookDownloadListener(it).apply { bindDownloader(download) } }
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
        // Each follower is detached from its download before the maps are cleared; clearing both
        // maps lets the next view build new rows and followers.
        followers.forEach { (download, follower) -> download.removeListener(follower) }
        followers.clear()
        rows.clear()
        super.onDestroyView()
    }

    private fun refresh() {
        // Rows keep the manager's order, and a download seen before reuses its cached row.
        val shown = manager.getDownloads().map { rowOf(it) }
        // a download's step (done, failed) shows on its row
        shown.forEach { it.updateProgress((it.downloader!!.progress * 100).toInt()) }
        adapter.updateItemWithDiffCallback(shown)
        // view is null once the view is destroyed, so a refresh arriving then skips the
        // empty-state update.
        view?.findViewById<View>(R.id.downloadListEmpty)?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }
}
