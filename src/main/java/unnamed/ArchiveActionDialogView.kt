/*
 * Declares a view contract that joins the archive-action presenter and handler interfaces with
 * lifecycle callbacks, navigation, deep-link handling and session actions, leaving all behavior to
 * implementers.
 */
package unnamed

import android.net.Uri
import com.belroto.meb.myshelf.presenter.IDialogArchiveActionPresenter

interface ArchiveActionDialogView : IDialogArchiveActionPresenter, ArchiveActionHandler {
    fun navigationState(): NavigationState

    fun onCreate(item: MainView, isSelect: Boolean)

    fun requestRefresh()

    fun handleDeepLink(uri: Uri): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun onStart()

    fun onNavigationItemSelected(id: Int): Boolean
    /**
     * Both flags default to false, so callers may pass neither, one or both by name.
     */
    fun showArchiveConfirms(forceFullSync: Boolean = false, isSilence: Boolean = false)

    fun disableAppLock()

    fun reLogin()

    fun onRelease()
}
