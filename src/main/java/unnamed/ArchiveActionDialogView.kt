package unnamed

import android.net.Uri
import com.belroto.meb.myshelf.presenter.IDialogArchiveActionPresenter

/**
 * View contract for the archive dialog; it also acts as presenter and action handler.
 */
interface ArchiveActionDialogView : IDialogArchiveActionPresenter, ArchiveActionHandler {
    val viewState: ArchiveViewState

    fun updateItem(item: ArchiveItem, isSelect: Boolean)

    fun refresh()

    fun handleUri(uri: Uri): Boolean
    fun dismissDialog()

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun onStart()

    fun isItemSelected(id: Int): Boolean
    /**
     * By default a sync is incremental and shows progress.
     */
    fun sync(forceFullSync: Boolean = false, isSilence: Boolean = false)

    fun showProgress()

    fun hideProgress()
}
