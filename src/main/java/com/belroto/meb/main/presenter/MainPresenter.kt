/*
 * Presents the main screen and connects the view to the user, shelf-sync, download, update,
 * billing and notification services, and to events from the app event bus. onCreate must run
 * first: it stores the view, registers for events, sets the badges and starts listening for
 * purchases. onDestroy undoes the registration and the listener and clears the view. onResume
 * checks the user id and may run the update check, and only then runs the shelf sync and news-feed
 * work. Reaching the view only through the nullable view field turns late callbacks into no-ops
 * once onDestroy has cleared it.
 */
package com.belroto.meb.main.presenter

import android.net.Uri
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedDataModel
import com.belroto.meb.pinlock.BaseActivity
import com.belroto.meb.util.NetworkUtil
import com.belroto.meb.util.isEink
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityRoute
import unnamed.AppConfig
import unnamed.EventBus as AppEventBus
import unnamed.AppLogger as AppLog
import unnamed.ArchiveActionDialogView
import unnamed.BillingManager
import unnamed.BookIdParser
import unnamed.ShelfSync as BookRepository
import unnamed.CheckLatestAppVer.UpdateFailure.NetworkError
import unnamed.CheckLatestAppVer.UpdateFailure.NoUpdateData
import unnamed.CheckLatestAppVer.UpdateFailure.ServerError
import unnamed.CheckLatestAppVer.UpdateFailure.Timeout
import unnamed.CheckLatestAppVer.UpdateFailure.Unauthorized
import unnamed.CheckLatestAppVer.UpdateFailure.UnsupportedOs
import unnamed.CheckLatestAppVer.UpdateFailure.UpToDate
import unnamed.DateTimeUtils as Clock
import unnamed.FeatureFlags
import unnamed.CopyBookFail
import unnamed.DownloadViewModel
import unnamed.EmulatorDetectedEvent as EmulatorDetected
import unnamed.EnabledFlag
import unnamed.InvalidAppVersionEvent as InvalidAppVersion
import unnamed.IoScope
import unnamed.LanguageChanged
import unnamed.LocalizationHelper
import unnamed.LockManager
import unnamed.MainView
import unnamed.MebDownloadManager
import unnamed.MigrationState
import unnamed.ReaderOpenedEvent as NavigateToReader
import unnamed.Navigation
import unnamed.NavigationState
import unnamed.NewNotification
import unnamed.NewsFeedUpdated
import unnamed.NewsFeedSeenList
import unnamed.NotificationManager
import unnamed.PermissionHelper
import unnamed.RequestRefreshEvent
import unnamed.RequestSyncShelf
import unnamed.ServiceLocator
import unnamed.SortMode as SortOrder
import org.greenrobot.eventbus.Subscribe
import unnamed.SyncFailure
import unnamed.SyncSuccess
import unnamed.ThemeUpdated
import unnamed.UiScope
import unnamed.UpdateManager
import unnamed.UserApi
import unnamed.XpostDetectedEvent as XposedDetected
import unnamed.createDownloadListener
import unnamed.LocalizationHelper.getString as getStrings
import unnamed.ifTrue
import unnamed.listOrEmpty
import unnamed.navigateToDeepLinkBookDetail
import unnamed.orElse
import unnamed.orDefault
import unnamed.then

class MainPresenter(
    private val myBookManager: BookRepository = ServiceLocator.bookRepository(),
    private val userManager: UserApi = ServiceLocator.userApi(),
    private val notificationManager: NotificationManager? = if (AppConfig.isHiddenDevice) ServiceLocator.notificationManager() else null,
    private val mebDownloadManager: MebDownloadManager = ServiceLocator.mebDownloadManager(),
    private val updateManager: UpdateManager = ServiceLocator.updateManager(),
    private val billingManager: BillingManager = ServiceLocator.billingManager()
) : ArchiveActionDialogView {
    var view: MainView? = null
    /**
     * Set at the end of onCreate; onResume shows the news-feed popup only when this is true.
     */
    private var initialized = false

    private val navigationState = NavigationState()
    override fun navigationState() = navigationState
    /**
     * The listener exists only on e-ink readers and is null otherwise. Each callback re-reads the
     * downloading count, so the badge shows while at least one download is running.
     */
    private val downloadListener = createDownloadListener({}) {
        setBadgeVisible(mebDownloadManager.downloadingCount() > 0)
    }.takeIf { AppConfig.isEinkReader }

    override fun onCreate(
        view: MainView,
        activityRecreate: Boolean
    ) {

        this.view = view
        // A logged-out user is sent to the logout flow at once, but the rest of the setup still
        // runs.
        if (userManager.isLoggedIn().not()) {
            this.view?.onLogoutSuccess(false)
        }
        // The view is stored before registering, so event handlers that fire right away can
        // already reach it.
        AppEventBus.register(this)
        resetSessionState()
        initialized = true
        notificationManager?.latestStatus()?.let {
            setBadgeCount(badgeCount = it.unreceivedCount)
        }
        // The badge is set from the current count before the listener is added, so it is right
        // even before the first download callback.
        downloadListener?.also {
            setBadgeVisible(mebDownloadManager.downloadingCount() > 0)
            mebDownloadManager.addListener(it)
        }

        billingManager.queryPurchases()

        // Each purchase update runs the shelf sync again with default arguments.
        UiScope.launch {
            billingManager.purchaseUpdates().collect {
                showArchiveConfirms()
            }
        }
    }

    fun resetSessionState() {
        Navigation.resetStack()
        Navigation.resetPendingRoute()
    }

    /**
     * Undoes what onNavigateToReader sets; onResume calls it after returning, and -1 marks that no
     * book is open.
     */
    fun resetNavigation() {
        val state = navigationState()
        state.bookId = -1
        state.isOpeningReader = false
    }

    fun setBadgeVisible(visible: Boolean) {
        if (!AppConfig.isEinkReader) {
            return
        }
        // Each step is null-safe, so with no view or view model this does nothing.
        view?.viewModel?.downloadBadge?.visible?.set(visible)
    }

    fun setBadgeCount(withBadgeShelf: Boolean = false, badgeCount: Int) {
        if (!AppConfig.isHiddenDevice) {
            return
        }
        view?.viewModel?.notificationBadge?.badgeCount?.set(withBadgeShelf.then(0).orElse(badgeCount))
    }

    override fun onNavigationItemSelected(id: Int): Boolean {
        // On non-e-ink builds, and for id 4, the selection is not handled here and false is
        // returned to the caller.
        if (!AppConfig.isEinkReader || id == 4) {
            return false
        }
        AppEventBus.post(ActivityRoute(view?.getActivity(), id))
        return true
    }

    override fun handleDeepLink(uri: Uri): Boolean {
        val paths = uri.pathSegments
        // A promo-code link is checked before the book-id parsing; for example, a URI with host
        // promocode and path /ABC123 passes ABC123 to the view.
        if ("promocode" == uri.host && paths.size > 0) {
            val promoCode = paths[0]
            view?.handleScannedUri(promoCode)
            return true
        }
        // A store web link to a book (/BookDetails_<id>, /ebook-<id>-..., book.php?book_id=<id>) opens its detail.
        val bookId = BookIdParser.parseBookId(uri)
        // Ids of zero or less count as no match, and the link falls through to false.
        if (bookId > 0) {
            view?.getActivity()?.navigateToDeepLinkBookDetail(bookId)
            return true
        }

        return false
    }

    @Subscribe
    fun onNewsFeedUpdate(event: NewsFeedUpdated) {
        view?.showNewsFeed(event.newsFeeds.listOrEmpty(true), false)
    }

    @Subscribe
    fun onReceivedInternetConnectionChangedEvent(event: EnabledFlag) {
        if (event.isEnabled() && FeatureFlags.versionCheckEnabled) {
            checkAutoUpdate()
        }
    }

    @Subscribe
    fun onReceivedRequestSyncMyShelf(event: RequestSyncShelf) {
        // The sync state is reset before syncing, and forceArchivedBooks also hides the timeout
        // message in showArchiveConfirms.
        myBookManager.resetSyncState()
        showArchiveConfirms(forceArchivedBooks = true)
    }

    @Subscribe
    fun detectEmulator(event: EmulatorDetected) {
        view?.showUnsupportedDevice(false)
    }

    @Subscribe
    fun detectXpose(event: XposedDetected) {
        view?.showUnsupportedDevice(true)
    }

    override fun requestRefresh() {
        AppEventBus.post(RequestRefreshEvent())
    }

    override fun reLogin() {
        userManager.getUserToken()?.let {
            userManager.loadUserInfo(
                token = it,
                onSuccess = {},
                onFail = { _, _ -> }
            )
        }
    }

    @Subscribe
    fun onCopyBookFail(event: CopyBookFail) {
        // For the names A and B, the header is formatted with the count 2, then the lines "1. A"
        // and "2. B" are appended, then the closing text. Null names are dropped before numbering.
        event.bookNameList.isNotEmpty().ifTrue {
            var description = LocalizationHelper.getLocalizedString(R.string.copyBookFailDescription, "${event.bookNameList.size}")
            event.bookNameList.filterNotNull().forEachIndexed { index, name -> description += "${index + 1}. $name \n" }
            description += getStrings(R.string.copyBookFailEndDescription)

            view?.showCopyFileFailDialog(description)
        }
    }

    @Subscribe
    fun onReceivedInvalidAppVersionEvent(event: InvalidAppVersion) {
        // Launched on the UI scope so the dialog is shown on the main thread, whatever thread
        // posted the event.
        UiScope.launch {
            view?.showNewVersionDialog(isForceUpdate = true)
        }
    }

    /**
     * Suspends because it may call refreshUser. A cached user whose id parses to an int above zero
     * returns true without that call. Otherwise the refreshed user's id is tested the same way.
     */
    suspend fun verifyUserId(): Boolean {
        userManager.getCurrentUser()?.userId?.toIntOrNull().let {
            if (it.orDefault() > 0) {
                return true
            }
        }
        return userManager.refreshUser().success?.userId?.toIntOrNull().let {
            it.orDefault() > 0
        }
    }

    override fun onResume() {
        // This local flag shadows the field of the same name. It records whether the post-resume
        // block has already run, so the update callbacks below run it at most once.
        var initialized = false
        // The work done after resuming: coming back from the reader refreshes the shelf only when
        // it is sorted by recent activity, and any other resume runs a full sync with
        // forceArchivedBooks set.
        val button: () -> Unit = {
            initialized = true
            val viewState = view?.viewModel
            if (viewState != null && viewState.isReturningFromReader) {
                viewState.isReturningFromReader = false

                if (ServiceLocator.preferenceManager().sortOrder == SortOrder.SORT_BY_RECENT_ACTIVITY) {
                    view?.requestMyShelfRefresh(showSyncProgress = false)
                }
            } else {
                showArchiveConfirms(forceArchivedBooks = true)
            }
            resetNavigation()

            ServiceLocator.appEvents().start()

            if (this.initialized) {
                checkAndShowNewsFeedDialog()
            }
        }
        // The user id is checked off the main thread, and the view is reached only after switching
        // back to the UI context.
        IoScope.launch {
            val hasUserId = verifyUserId()
            withContext(UiScope.coroutineContext) {
                when (hasUserId) {
                    true -> {
                        val goBackButton = if (FeatureFlags.versionCheckEnabled) view?.getSharedViewModel()?.loading else null
                        // The update check only runs while nothing is being downloaded
                        if (goBackButton != null && !goBackButton.get()) {
                            // The post-resume block runs either when the user starts the update
                            // download, or when the check ends without that having happened.
                            checkAutoUpdate(preinstallInvisibleUntilDownloadCheckCompleted = button) {
                                when (!initialized) {
                                    true -> button.invoke()
                                    else -> {}
                                }
                            }
                        } else {
                            // With the version check off, no view, or loading in progress, the
                            // post-resume block runs at once with no update check.
                            button.invoke()
                        }
                    }
                    else -> view?.showInvalidToken()
                }
            }
            // Runs after the UI work has finished, so the user data is refreshed again in the
            // background.
            userManager.refreshUser()
        }
        view?.updateWindowInset()
    }

    override fun onStart() {
        view?.setupToolbar()
        view?.updateUserInfo()
    }

    fun applyEinkLayout() {
        if (isEink()) {
            val mode = AppConfig.mode
            // The download dialog is shown only on an e-ink device whose mode is ASK or ONE.
            if ("ASK" == mode || "ONE" == mode) {
                view?.showDownloadEink()
            }
        }
    }

    fun promptBookSync() {
        // Returns early with no current user or when forceSync is true for that user.
        val userId = userManager.getCurrentUser()?.userId ?: return
        if (MigrationState.forceSync(userId)) {
            return
        }
        if (myBookManager.hasPendingSync()) {
            // The cloud-sync refresh and the recording of the prompted state both happen only
            // while a view is attached.
            view?.let {
                it.requestMyShelfRefresh(isCloudSync = true)
                MigrationState.updateSyncPromptedState(userId)
            }
        }
    }

    override fun onPause() {
        if (ServiceLocator.preferenceManager().closeDialogsOnPause) {
            view?.dismissDialog()
        }

        userManager.updateTimeStampAndDifference()
    }

    override fun disableAppLock() {
        LockManager.getInstance().appLock.setSkipNextLock(true)
        BaseActivity.setListener(null)
        LockManager.getInstance().lockEnabled = false
    }

    override fun showArchiveConfirms(
        invisibleUntilDownloadCheckCompleted: Boolean,
        forceArchivedBooks: Boolean
    ) {
        // Nothing happens for a logged-out user. When offline, only the local downloads are
        // resumed, through refreshBookshelf.
        if (userManager.isLoggedIn().not()) {
            return
        }

        when (NetworkUtil.isConnected()) {
            true -> {
                myBookManager.syncMyShelf { result: Result<SyncFailure, SyncSuccess> ->
                    result.fold({ failure ->
                        when (failure) {
                            SyncFailure.SessionExpired -> view?.showInvalidToken()
                            SyncFailure.AppVersionInvalid -> view?.showNewVersionDialog(isForceUpdate = true)
                            is SyncFailure.ServerError -> view?.showErrorMessage("Sync failed: " + failure.reason)
                            is SyncFailure.Timeout -> {
                                // A timeout during a forced sync is not shown to the user; other
                                // failures are always reported.
                                if (!forceArchivedBooks) {
                                    view?.showErrorMessage("Sync failed: Connection timeout")
                                }
                            }
                            is SyncFailure.Cancelled -> {}
                        }
                    }, { success ->
                        if (!success.isFirstSync && success.hasChanges) {
                            view?.requestMyShelfRefresh()
                        }
                        if (success.archivedBooks.isNotEmpty()) {
                            view?.showUpdateDialog()
                        }
                        (success.notice as? PermissionHelper.ConflictResult)?.let {
                            view?.showConflictDialog(it)
                        }
                    })
                    // These steps run after the result has been handled, whether the sync failed
                    // or succeeded, unless the caller asked to wait for the download check.
                    if (!invisibleUntilDownloadCheckCompleted) {
                        promptBookSync()
                        if ("one" == "tri") {
                            doNothing()
                        }
                        if (!AppConfig.isEinkReader) {
                            applyEinkLayout()
                        }
                        refreshBookshelf()
                    }
                }
            }
            else -> refreshBookshelf()
        }
    }

    @Subscribe
    fun onThemeUpdated(event: ThemeUpdated) {
        view?.recreate()
    }

    @Subscribe
    fun onLanguageChange(event: LanguageChanged) {
        view?.recreate()
    }

    override fun showDownloadProgress(viewModel: DownloadViewModel) {
        viewModel.isProgressVisible.set(true)
        viewModel.isButtonVisible.set(false)
    }

    override fun onClickDownloadProgress(viewModel: DownloadViewModel) {
        view?.showUrlDownloader()
    }

    fun refreshBookshelf() {
        // Downloads are restored and started only when no shelf sync is pending.
        if (!myBookManager.hasPendingSync()) {
            mebDownloadManager.restoreDownloads()
            mebDownloadManager.startDownloads()
        }
    }

    override fun onClickMoveInactiveBooksToCloud() {
        // The dialog is closed first, and the shelf is refreshed in the callback once the move is
        // done.
        view?.dismissDialog()

        myBookManager.moveInactiveBooksToCloud {
            view?.requestMyShelfRefresh()
        }
    }

    override fun onClickMoveInactiveBooksToShelf() {
        view?.dismissDialog()

        // Unlike the move to the cloud, this refresh hides the sync progress.
        myBookManager.moveInactiveBooksToShelf {
            view?.requestMyShelfRefresh(showSyncProgress = false)
        }
    }

    fun doNothing() {}

    fun checkAndShowNewsFeedDialog() {
        // Skipped when the news feed is disabled or on e-ink readers. The fetch runs on the IO
        // scope and the result is shown from the UI scope.
        if (!FeatureFlags.newsFeedEnabled || AppConfig.isEinkReader) {
            return
        }

        IoScope.launch {
            ServiceLocator.newsFeedRepository().fetchNewsFeed().onSuccess { newsFeedModels: List<NewsFeedDataModel> ->
                // A feed with a null show_popup flag counts as not a popup; a popup shows once.
                val popups = NewsFeedSeenList.takeUnseen(newsFeedModels.filter { it.show_popup ?: false })
                UiScope.launch {
                    val filteredFeeds = popups.listOrEmpty(true)
                    // The dialog opens only if at least one unseen popup remains after filtering.
                    filteredFeeds.isNotEmpty().ifTrue { view?.showNewsFeed(filteredFeeds, true) }
                }
            }
        }
    }

    @Subscribe
    fun onNavigateToReader(event: NavigateToReader) {
        // Marks the return path that onResume checks, and stops app events until onResume starts
        // them again.
        view?.viewModel?.isReturningFromReader = true
        navigationState.bookId = event.bookId
        navigationState.isOpeningReader = true
        ServiceLocator.appEvents().stop()
    }

    /**
     * @param preinstallInvisibleUntilDownloadCheckCompleted invoked when the user starts downloading the new version from the dialog
     * @param onPreinstallConfiguredUpdateTried invoked once the update check is over or the update dialog has been dismissed
     */
    fun checkAutoUpdate(
        preinstallInvisibleUntilDownloadCheckCompleted: () -> Unit = {},
        onPreinstallConfiguredUpdateTried: () -> Unit = {}
    ) {
        // Each path that shows no dialog calls onPreinstallConfiguredUpdateTried on the UI scope.
        // When the dialog is shown, onFinished calls it instead.
        AppLog.debug("MainPresenter", "checkAutoUpdate")

        IoScope.launch {
            val result = updateManager.checkAutoUpdate()
            if (result.isFailure) {
                AppLog.debug("MainPresenter", "checkAutoUpdate fail")

                when (result.failure) {
                    // These three failures show the invalid-token screen before the callback runs.
                    Timeout,
                    ServerError,
                    Unauthorized -> {
                        UiScope.launch {
                            view?.showInvalidToken()
                            onPreinstallConfiguredUpdateTried()
                        }
                    }
                    // These outcomes, including a null failure, only run the callback and show
                    // nothing.
                    UpToDate,
                    NetworkError,
                    UnsupportedOs,
                    NoUpdateData,
                    null -> {
                        UiScope.launch {
                            onPreinstallConfiguredUpdateTried()
                        }
                    }
                }
            } else {
                AppLog.debug("MainPresenter", "checkAutoUpdate success")

                // A successful result with no data ends the check like a failure would.
                val latestAppVerCheck = result.success ?: run {
                    UiScope.launch { onPreinstallConfiguredUpdateTried() }
                    return@launch
                }
                // A version the user already dismissed shows no dialog again.
                if (MigrationState.isVersionDismissed(latestAppVerCheck.updateAppVer)) {
                    UiScope.launch { onPreinstallConfiguredUpdateTried() }
                    return@launch
                }

                UiScope.launch {
                    AppLog.debug("MainPresenter", "checkAutoUpdate showHasNewVersionDialog")
                    view?.let {
                        it.showNewVersionDialog(
                            isForceUpdate = latestAppVerCheck.needUpdate,
                            url = latestAppVerCheck.updateAppUrl,
                            version = latestAppVerCheck.updateAppVer,
                            releaseNote = latestAppVerCheck.updateAppVer,
                            onFinished = { shouldDismiss ->
                                onPreinstallConfiguredUpdateTried()
                                if (!latestAppVerCheck.needUpdate) {
                                    // Only an optional update is recorded as dismissed, along with
                                    // the current time as the auto-update timestamp; a forced
                                    // update can come back on every check.
                                    MigrationState.dismissVersion(latestAppVerCheck.updateAppVer)
                                    updateManager.setAutoUpdateTimestamp(Clock.now())
                                }
                                AppLog.debug("MainPresenter", "checkAutoUpdate done")
                            },
                            onStart = {
                                AppLog.debug("MainPresenter", "checkAutoUpdate start download file")
                                preinstallInvisibleUntilDownloadCheckCompleted()
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering and removing the listener here balance onCreate. Clearing the view makes
        // any callbacks still pending do nothing.
        AppEventBus.unregister(this)
        downloadListener?.also(mebDownloadManager::removeListener)
        view = null
    }

    @Subscribe
    fun onNewNotification(event: NewNotification) {
        // Passes the new unreceived count on to setBadgeCount, which ignores it on devices that
        // are not hidden devices.
        setBadgeCount(badgeCount = event.status.unreceivedCount)
    }

    override fun onRelease() {}
}
