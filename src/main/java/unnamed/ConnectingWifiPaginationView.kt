/*
 * Contract for a paged list screen that shows Wi-Fi connecting, hides loading, sets its page,
 * shows a two-button dialog and exposes its DownloadListViewModel.
 */
package unnamed

import com.belroto.meb.view.IConnectingWifiDialog
import com.belroto.meb.view.eink.IEinkPaginationView

interface ConnectingWifiPaginationView : IConnectingWifiDialog, IEinkPaginationView {
    fun getPresenter() : DownloadListViewModel
    fun setCurrentPage(pageNumber: Int)
    fun hideLoading()
    fun showConnectingWifi()
    fun showDialog(
        title: String, message: String,
        positiveText: String,
        negativeText: String,
        fn: () -> Unit
    )
}
