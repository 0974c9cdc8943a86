package unnamed

import com.belroto.meb.util.Permission

/**
 * Screen contract for the main screen: navigation, current user, sync and loading dialogs, refresh
 * and version prompts.
 */
interface MainScreenView : BaseView {
    val navigator: HomeNavigator

    val currentUser: UserProfile2

    /**
     * show dialog sync progress
     */
    fun showSyncDialog(message: String = "Syncing books...Please wait.")

    /**
     * dismiss sync progress
     */
    fun dismissLoading()

    /**
     * to refresh page
     * @param reloadBooks : responsible for reloading my books tab
     * @param reloadUser : responsible for reloading user profile
     * @param reloadShelf : responsible for reloading my shelf tab
     */
    fun refresh(reloadBooks: Boolean = true, reloadUser: Boolean = true, reloadShelf: Boolean = true)

    fun showMessage(message: String)

    fun showLoadingProgress()

    /**
     * Defaults to a forced update; null title or message leave the choice of text to the
     * implementation.
     */
    fun showHasNewVersionDialog(forceUpdate: Boolean = true, title: String? = null, message: String? = null, url: String = "")

    fun showConfirmDialog(leaveApp: Permission, resultSupplier: ResultSupplier<Unit>)

    fun hideLoading()
    fun showEmptyState()
    fun showErrorMessage(msg: String)

    /** The text of the toolbar's action button; null hides it. */
    fun setActionText(text: String?)
}
