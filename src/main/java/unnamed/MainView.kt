package unnamed

import android.app.Activity
import android.content.Context
import com.belroto.meb.newfeed.model.NewsFeedAdapterItem

/** Errors the main screen shows to the user. */
interface MessageHost {
    fun showErrorMessage(message: String)
}

/** The main screen as its presenter drives it. */
interface MainView : MessageHost {
    val viewModel: MainViewModel

    fun getActivity(): Activity

    fun getSharedViewModel(): DownloadViewModel

    fun onLogoutSuccess(intentionalLogout: Boolean)

    fun handleScannedUri(uri: String?)

    fun showUnsupportedDevice(isEnabledDownloadEink: Boolean = false)

    fun showCopyFileFailDialog(description: String)

    /**
     * With isForceUpdate the dialog offers the update as required; the callbacks default to doing
     * nothing, so a caller passes only those it follows.
     */
    fun showNewVersionDialog(
        isForceUpdate: Boolean,
        url: String? = null,
        releaseNote: String? = null,
        version: String = "",
        onStart: () -> Unit = {},
        onDownloadProgressChanged: (progress: Double) -> Unit = {},
        onFinished: (hasPermission: Boolean) -> Unit = {}
    )

    fun showInvalidToken()

    /**
     * The defaults ask for a foreground refresh with its sync progress shown and no cloud sync.
     */
    fun requestMyShelfRefresh(isBackgroundRefresh: Boolean = false, isCloudSync: Boolean = false, showSyncProgress: Boolean = true)

    fun showDownloadEink()

    fun showUpdateDialog()

    fun dismissDialog()

    fun showConflictDialog(conflictResult: PermissionHelper.ConflictResult)

    fun showUrlDownloader()

    fun showNewsFeed(newsFeedAdapterItems: List<NewsFeedAdapterItem>, isFullScreen: Boolean)

    fun updateWindowInset()

    fun recreate()

    /** The main screen has no toolbar of its own: each tab brings its app bar. */
    fun setupToolbar() {}

    /** The tabs show the user; the main screen itself has nothing to update. */
    fun updateUserInfo() {}
}

/** What the main screen's pages ask of it. */
interface MainHost {
    fun getContext(): Context

    fun navigateToStore()

    fun openHomePage()

    fun requestInAppReview()

    fun checkRootStatus()

    fun blockScreenshots()

    fun clearSecureFlag()
}

/** Reads the presenter's state of the book being opened. */
interface ActionHost {
    fun onPresenterState(): NavigationState
}
