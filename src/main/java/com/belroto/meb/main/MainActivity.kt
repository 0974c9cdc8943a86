/*
 * Runs the app's main screen: a bottom navigation bar whose tabs depend on the app code and flags,
 * with one root fragment per tab that is shown or hidden by its tag. Navigation URIs from saved
 * state, launch or new intent extras and deep links all pass through navigateByUri. That method
 * either switches tab, pushes a page over the current tab, or opens another activity. Dialogs, tab
 * switches and fragment commits go through uiTaskQueue, which is paused in onPause and resumed in
 * onResume. Lifecycle events are forwarded to the presenter and the page listener, and onCreate
 * also starts storage migration or copy, the root and attestation check, and purchase observation.
 */
package com.belroto.meb.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.belroto.meb.R
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.billing.buyresponse.showPendingPurchaseDialog
import com.belroto.meb.collection.view.SelectConflictCollectionsDialogNew
import com.belroto.meb.dataaccess.webservice.safetynet.SafetyNetResponse
import com.belroto.meb.facebook.IShareToFacebookListener
import com.belroto.meb.main.presenter.MainPresenter
import com.belroto.meb.newfeed.model.NewsFeedAdapterItem
import com.belroto.meb.pinlock.BaseActivity
import com.belroto.meb.util.Permission.IPermissionActivity
import com.belroto.meb.util.navigateToDownloadDirectory
import com.belroto.meb.util.migrateStorage.IManageStorageFileDialogPresenter
import com.belroto.meb.util.migrateStorage.IMoveStorageFileDialogPresenter
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.bottomnavigation.addBadge
import com.belroto.meb.view.bottomnavigation.removePadding
import com.belroto.meb.view.bottomnavigation.setEnableThemeColorTint
import com.belroto.meb.view.dialog.showInvalidTokenDialog
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import com.belroto.meb.view.dialog.showUnsupportedDeviceDialog
import com.belroto.meb.view.dialog.showDownloadMebEinkDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvoza.lib.navigation.activity.NavigationHostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActionHost
import unnamed.NavigationState as ActionState
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.EventBus as AppEventBus
import unnamed.Theme as AppTheme
import unnamed.ArRoute
import unnamed.ArchiveActionContent
import unnamed.AppScope as BackgroundScope
import unnamed.BaseNavigationFragment
import unnamed.BookAction
import unnamed.ContactRoute
import unnamed.TitleDialogFragment as CustomDialog
import unnamed.DismissListener
import unnamed.DownloadListEvent
import unnamed.DownloadViewModel
import unnamed.StringResources as ErrorResponses
import unnamed.FeatureFlags
import unnamed.GlobalVariables
import unnamed.HomeBindingBase
import unnamed.HomeNavigator
import unnamed.ImageLoader
import unnamed.AppNavigator as IntentNavigator
import unnamed.LocalizationHelper
import unnamed.LockManager
import unnamed.MainHost
import unnamed.ArchiveActionDialogView as MainPresenterContract
import unnamed.MainView
import unnamed.MainViewModel
import unnamed.ManageStorageContent
import unnamed.MessageHost
import unnamed.MoveStorageDialogContent
import unnamed.NavigationRoute
import unnamed.NavigationTarget as NavigationUriListener
import unnamed.NewsFeedFragment
import com.belroto.meb.pinlock.PageListener
import unnamed.PendingChangesChecker
import unnamed.PermissionHelper
import unnamed.PermissionRequester
import unnamed.Outcome3 as PurchaseState
import unnamed.ResourceUtils as ResourceHelper
import unnamed.RootUtil as RootDetector
import unnamed.RootFragment
import unnamed.RootType
import unnamed.RootTypeHelper
import com.belroto.meb.scanner.ScannerFragment
import unnamed.RouteMode
import unnamed.RouteParser
import unnamed.SafetyNetListener
import unnamed.safetynetAttest
import unnamed.ScannerRoute
import unnamed.SettingRoute
import unnamed.ShelfRoute
import unnamed.StorageProgressListener
import unnamed.TaskQueue
import unnamed.BaseTheme as ThemeStyle
import unnamed.ToastHelper as ToastUtils
import unnamed.UiScope
import unnamed.ViewModelHelper
import unnamed.hideLoadingDialog
import unnamed.checkPlayServicesAvailable
import unnamed.inAppReview
import unnamed.launchTask
import unnamed.purchaseViewModelOf
import unnamed.showBuyCompleteDialog
import unnamed.showBuyFailDialog
import unnamed.showInAppItemsDialog
import unnamed.showLoadingDialog

/**
 * Serves as MainView for the presenter and as the host behind several callback interfaces. Tab
 * state is keyed by currentTag: switchRoot sets it, and other methods read it to learn whether any
 * tab is shown yet.
 */
class MainActivity : NavigationHostActivity<RootType>(), MainView, MainHost,
    IShareToFacebookListener, ActionHost, IPermissionActivity, MessageHost {
    /**
     * Paused in onPause and resumed after super.onResume; every dialog, tab switch and news feed
     * commit below goes through runOrQueue on it, so they are tied to that pause state.
     */
    private val uiTaskQueue: TaskQueue = TaskQueue()
    /**
     * Fixed for the life of the instance. setOf keeps insertion order, and that order is used both
     * for the menu items and for the badge positions found with indexOf. For example, under "PUC"
     * CONTACT is at index 4, while under storeOnly it is at index 3.
     */
    private val rootTypes: Set<RootType> = when (AppConfig.appCode) {
        "PUC" -> setOf(
            RootType.SHELF,
            RootType.STORE,
            RootType.AR,
            RootType.SETTING,
            RootType.CONTACT
        )
        "NIP", "CUB" -> setOf(
            RootType.SHELF,
            RootType.STORE,
            RootType.MY_LIST,
            RootType.SCANNER,
            RootType.SETTING
        )
        else -> when {
            // Only reached when the app code is none of "PUC", "NIP" or "CUB". The eink check is
            // applied before the storeOnly flag.
            AppConfig.isEinkReader -> setOf(
                RootType.SHELF,
                RootType.DOWNLOAD_LIST,
                RootType.COLLECTION,
                RootType.MY_CLOUD,
                RootType.SETTING
            )
            FeatureFlags.storeOnly.isEnabled() -> setOf(
                RootType.SHELF,
                RootType.STORE,
                RootType.SETTING,
                RootType.CONTACT
            )
            else -> setOf(
                RootType.SHELF,
                RootType.STORE,
                RootType.MY_LIST,
                RootType.SETTING,
                RootType.CONTACT
            )
        }
    }
    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    override lateinit var viewModel: MainViewModel
    /**
     * Created in onCreate as a MainPresenter. Callbacks such as the attestation listener and the
     * nav selection reach it only after that point.
     */
    private lateinit var presenter: MainPresenterContract
    /**
     * Holds at most one callback at a time; setPermissionResultCallback replaces it, and it
     * receives every permission result the activity gets.
     */
    private var permissionResultCallback: IPermissionActivity.PermissionResultCallback? = null
    /**
     * Only the update dialog is stored here, so dismissDialog closes nothing else.
     */
    private var currentDialog: DialogFragment? = null
    private val defaultRootType: RootType = RootType.SHELF

    /**
     * Built on first use from rootTypes, keyed by RootTypeHelper.keyOf. With associateBy, a later
     * type sharing a key would replace the earlier one. It answers "does this tab exist", for
     * example for the scanner, and maps tags in navigateByTag.
     */
    private val rootTypeMap: Map<String, RootType> by lazy {
        rootTypes.associateBy {
            RootTypeHelper.keyOf(it)
        }
    }

    /**
     * Set by setContentView in onCreate and safe-called everywhere, so any use before that point
     * does nothing.
     */
    private var binding: HomeBindingBase? = null
    /**
     * Kept as a field so the hide button, the progress listener and the dismiss listener can reach
     * the dialog after it is built.
     */
    private var migrationDialog: CustomDialog? = null
    /**
     * True for six seconds after a first unhandled back press; a second press inside that window
     * finishes the activity.
     */
    private var backPressedOnce = false


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the three listed request codes returning RESULT_OPEN_IN_APP_ITEMS open the in-app
        // items dialog; any other result just goes to super.
        if (requestCode in listOf(801, 800, 802) && resultCode == WebViewClientActivity.RESULT_OPEN_IN_APP_ITEMS) {
            showInAppItemsDialog()
        }
    }

    override fun showUnsupportedDevice(isEnabledDownloadEink: Boolean) {
        // Queued so the dialog is tied to the queue's pause state rather than shown directly from
        // the caller.
        uiTaskQueue.runOrQueue {
            showUnsupportedDeviceDialog(this@MainActivity, isEnabledDownloadEink)
        }
    }

    override fun clearSecureFlag() {
        // Undoes blockScreenshots; without FLAG_SECURE the window can be captured again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun showDownloadEink() {
        showDownloadMebEinkDialog(this)
    }

    override fun onPresenterState(): ActionState {
        return presenter.navigationState()
    }

    /**
     * Comes from BaseActivity and may be null, so every lifecycle forward to it is safe-called.
     */
    fun getPageListener(): PageListener? {
        return BaseActivity.getPageListener()
    }

    override fun getPermissionResultCallback(): IPermissionActivity.PermissionResultCallback? {
        return permissionResultCallback
    }

    /**
     * Attestation runs only when Play services are available and either the local check found no
     * root or the hardware is "intel". In the response, a null ctsProfileMatch or basicIntegrity
     * is recorded as true. Only an explicit false basicIntegrity marks the device rooted and asks
     * the presenter to refresh. Example: cts null, basic false on non-intel hardware gives
     * setChecks(true, false), setRooted(true) and a refresh, but no dialog. The unsupported-device
     * dialog needs both values false on "intel" hardware.
     */
    override fun checkRootStatus() {
        val isRooted = RootDetector.isDeviceRooted(getContext())
        RootDetector.checkXposeEnable()
        if ((!isRooted || Build.HARDWARE == "intel") && checkPlayServicesAvailable()) {
            BackgroundScope.launchTask {
                safetynetAttest(object : SafetyNetListener {
                    override fun onResponse(response: SafetyNetResponse) {
                        RootDetector.setChecks(response.ctsProfileMatch ?: true, response.basicIntegrity ?: true)
                        if (response.basicIntegrity == false) {
                            RootDetector.setRooted(true)
                            presenter.requestRefresh()
                        }
                        if (response.basicIntegrity == false && response.ctsProfileMatch == false && Build.HARDWARE == "intel") {
                            showUnsupportedDevice()
                        }
                    }
                })
            }
        }
    }


    override fun attachBaseContext(newBase: Context) {
        // Wraps the base in a locale-adjusted context. Its configuration becomes the override
        // configuration before super attaches it, so the activity's resources are built with that
        // locale.
        val c = LocalizationHelper.updateBaseContextLocale(newBase)
        val resources: Resources = c.resources
        applyOverrideConfiguration(resources.configuration)
        super.attachBaseContext(c)
    }

    override fun showInvalidToken() {
        uiTaskQueue.runOrQueue {
            showInvalidTokenDialog()
        }
    }

    override fun getCurrentRootType(): RootType? {
        (currentTag ?: return null).let {
            return RootTypeHelper.fromTag(it)
        }
    }

    override fun getSharedViewModel(): DownloadViewModel {
        // Both the download snackbar (bound in onCreate) and the update dialog's callbacks use the
        // DownloadViewModel obtained here with this activity.
        return ViewModelHelper.obtain(this, DownloadViewModel::class.java, null)
    }

    fun initTheme() {
        // Called from onAttachedToWindow on every start, and again at the end of onCreate when
        // restoring from saved state.
        applyWindowBackground()
        applyNavigationTheme()
        updateWindowInset()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initTheme()
    }

    override fun onBackPressed() {
        // The checks run in order: the current fragment's pending changes, then the news feed's,
        // then the base class's handleBackPress. Only when all three decline does the double-press
        // exit apply.
        if ((currentFragment as? PendingChangesChecker)?.hasPendingChanges() == true) {
            return
        }
        val checkFragment = findFragmentByTag(NewsFeedFragment.TAG)
        if ((checkFragment as? PendingChangesChecker)?.hasPendingChanges() == true) {
            return
        }
        if (handleBackPress())
            return
        if (backPressedOnce) finish()
        else {
            ToastUtils.show(this, "หากต้องการออกจาก application ให้กดปุ่ม back อีกครั้ง")
            backPressedOnce = true
            // Clears the flag 6000 ms later. So press one shows the toast, a press within six
            // seconds finishes the activity, and a later press shows the toast again.
            Handler().postDelayed({
                runOnUiThread { backPressedOnce = false }
            }, 6 * 1000L)
        }
    }

    private fun applyWindowBackground() {
        val drawable = AppContainer.settings().currentTheme().windowBackground()
        // A null drawable from the theme leaves the current window background as it is.
        if (drawable != null) {
            window.setBackgroundDrawable(drawable)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Insets and the localization state are recomputed because rotation or locale changes
        // alter both.
        updateWindowInset()
        LocalizationHelper.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Analytics and settings are initialised first, because the theme read next comes from
        // settings.
        FirebaseAnalytics.getInstance(this)
        AppContainer.settings().init()
        // For app code "ONE" the stored theme is forced to the default dark theme before anything
        // reads it.
        if (AppConfig.appCode === "ONE" && AppContainer.settings()
                .currentTheme() != AppTheme.DEFAULT_DARK_THEME
        ) {
            AppContainer.settings().setTheme(AppTheme.DEFAULT_DARK_THEME.toTheme())
        }
        // setTheme must precede super.onCreate and setContentView so the layout inflates with the
        // chosen theme.
        setTheme(AppContainer.settings().currentTheme().resolve().activityThemeResId)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        viewModel = ViewModelHelper.obtain(this, MainViewModel::class.java, null)
        presenter = MainPresenter()

        binding?.navBar?.let { nav ->
            val menu: Menu = nav.menu
            // Menu items are added in rootTypes order; selecting one routes through
            // handleNavItemSelected, which in turn calls switchRoot.
            RootTypeHelper.addMenuItems(menu, rootTypes.toList())
            nav.setOnNavigationItemSelectedListener { item ->
                handleNavItemSelected(item.itemId)
            }
            nav.removePadding()

            // The index in rootTypes is used as the badge position, so it relies on addMenuItems
            // adding items in that same order. NIP and CUB have no contact tab and get no badge.
            val contactIndex = rootTypes.indexOf(RootType.CONTACT).takeIf { it >= 0 }
            if (contactIndex != null) {
                nav.addBadge(contactIndex, viewModel.getContactBadge())
            }

            // Download badge (eink only)
            if (AppConfig.isEinkReader) {
                val downloadIndex = rootTypes.indexOf(RootType.DOWNLOAD_LIST).takeIf { it >= 0 }
                if (downloadIndex != null) {
                    nav.addBadge(downloadIndex, viewModel.downloadBadge)
                }
            }

            nav.setEnableThemeColorTint(AppConfig.hasAdsFlag)
        }
        binding?.downloadSnackbar?.let { bar ->
            bar.bindViewModel(getSharedViewModel())
            bar.bindPresenter(presenter)
        }
        // Saved state takes precedence over the launch intent's extras. A fresh start without a
        // URI opens the default tab. A restore without a URI navigates nowhere here.
        val uri = savedInstanceState ?: intent?.extras
        val navigateToUri = uri?.getString("activity_navigation_uri")
        if (navigateToUri != null) {
            navigateByUri(navigateToUri, uri)
        } else if (savedInstanceState == null) {
            navigateToDefaultRoot()
        }
        // Told whether this is a restore, so the presenter can tell a fresh start from a
        // recreation.
        presenter.onCreate(this, savedInstanceState != null)
        getPageListener()?.onActivityCreated(this)

        // A VIEW intent is only handled on a fresh start; a recreated activity does not replay it.
        if (savedInstanceState == null) {
            handleViewIntent(intent)
        } else if (AppConfig.isEinkReader) {
            ImageLoader.warmUp()
        }
        // On tablets the window draws without layout limits. On API 30 and up, fitsSystemWindows
        // and the nav bar's inset listener are switched off, which leaves padding to
        // updateWindowInset.
        if (ResourceHelper.isTablet()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                binding?.root?.let { ResourceHelper.disableFitsSystemWindows(it) }
                binding?.navBar?.setOnApplyWindowInsetsListener(null)
            }
        }
        if (savedInstanceState != null) {
            initTheme()
        }
        checkAndMigrateStorage()
        // The device's root, hook and attestation checks run once the main screen starts.
        checkRootStatus()
        observePurchases()
    }

    /**
     * If storage needs migrating, it starts the migration and shows a non-cancelable progress
     * dialog; otherwise it falls through to startFileCopy. The hide button dismisses the dialog,
     * and dismissal calls cancelMigration through the listener set after showNow.
     */
    private fun checkAndMigrateStorage() {
        uiTaskQueue.runOrQueue {
            try {
                if (AppContainer.storage().isMigrationNeeded()) {
                    AppContainer.storage().startMigration(this)

                    migrationDialog = CustomDialog.Builder().apply {
                        setTitle(ErrorResponses.getString(R.string.manage_storage_title_text))
                        setGravity(Gravity.CENTER)
                        hideCloseIcon()
                        setData(
                            MoveStorageDialogContent(
                                ErrorResponses.getString(R.string.migrate_dialog_description_text)
                            ), R.layout.move_storage_file_dialog_layout,
                            object : IMoveStorageFileDialogPresenter {
                                override fun onClickHideButton() {
                                    migrationDialog?.dismiss()
                                }
                            }
                        )
                    }.build().apply {
                        setCancelable(false)
                        // showNow commits synchronously, so migrationDialog is on screen before
                        // the dismiss and progress listeners are attached.
                        showNow(
                            supportFragmentManager,
                            ""
                        )
                    }

                    migrationDialog?.dismissListener = (object : DismissListener {
                        override fun onDismiss() {
                            AppContainer.storage().cancelMigration()
                        }
                    })

                    AppContainer.storage().setProgressListener(object : StorageProgressListener {
                        // Each progress value is written into the dialog's content, for example 42
                        // moves the bar to 42. A value of exactly 100 also dismisses the dialog.
                        override fun onProgress(progress: Int) {
                            val content = migrationDialog?.getContent() as? MoveStorageDialogContent
                            content?.progress()?.set(progress)

                            if (progress == 100) {
                                migrationDialog?.dismiss()
                            }
                        }
                    })
                } else {
                    startFileCopy()
                }
            } catch (e: Exception) {
                // Catch any exceptions during migration
            }
        }
    }

    override fun navigateToStore() {
        selectRootType(RootType.STORE)
    }

    /**
     * Selects the tab when a type is given, then pushes the fragment onto the current page under
     * the tag currentTag plus the page count; with no current page nothing is pushed.
     */
    override fun onNavigationFragment(fragment: Fragment, rootType: RootType?) {
        rootType?.let { selectBottomNavItem(it) }
        val navigationPage = currentPage
        navigationPage?.showFragment(fragment, currentTag + currentPageCount)
    }

    fun navigateToArRoot(uri: String) {
        selectRootType(RootType.AR)
        // The URI goes to whatever fragment is current when the task runs. If that fragment is not
        // a NavigationUriListener, only a log line is written.
        UiScope.launchTask {
            val fragment = currentFragment
            if (fragment is NavigationUriListener) {
                (fragment as NavigationUriListener).navigateTo(uri)
            } else {
                GlobalVariables.log("navigateToArRoot error fragment $fragment is not NavigationUriListener!!")
            }
        }
    }

    fun navigateToContact(uri: String) {
        // The cast happens right after the tab switch; if the current fragment is not a
        // BaseNavigationFragment, the URI is dropped.
        selectRootType(RootType.CONTACT)
        (currentFragment as? BaseNavigationFragment)?.navigateTo(uri)
    }

    override fun setBottomNavVisible(isVisible: Boolean) {
        binding?.navBar?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun navigateToRouteUri(uri: String) {
        // An unparsable URI gives a null route, which navigateByRoute turns into the default tab.
        navigateByRoute(RouteParser.parseRoute(uri))
    }

    override fun showUpdateDialog() {
        uiTaskQueue.runOrQueue {
            CustomDialog.Builder().apply {
                setGravity(Gravity.CENTER)
                setTitleColor(ThemeBindingHelper.linkColor())
                setTitle("Update")
                hideCloseIcon()
                setData(ArchiveActionContent(), R.layout.dialog_archive_action, presenter)
            }.build().also {
                // Stored so dismissDialog can close it later; the presenter doubles as the
                // dialog's button handler.
                currentDialog = it
            }.show(
                supportFragmentManager,
                ""
            )
        }
    }

    /** Pushes the page over the current tab (the default one if none), then runs onResumed once it first resumes. */
    private fun navigateToPage(page: Fragment, onResumed: () -> Unit) {
        if (currentTag == null) {
            navigateToDefaultRoot()
        }
        // the tab's page must be there to take it, as navigateWhenReady waits for it
        if (currentPage?.isViewCreated != true) {
            Handler().postDelayed({ navigateToPage(page, onResumed) }, 10L)
            return
        }
        // The observer removes itself on the first resume, so onResumed runs once even if the page
        // resumes again later.
        page.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
                page.lifecycle.removeObserver(this)
                onResumed()
            }
        })
        onNavigationFragment(page)
    }

    fun navigateFragmentWithBundle(uri: String, initialData: Bundle?) {
        if (currentTag == null) {
            navigateToDefaultRoot()
        }
        // An unknown URI yields no fragment and nothing is navigated. initialData is handed to the
        // new fragment.
        val fragment = RouteParser.createFragment(uri, initialData)
        if (fragment != null) {
            navigateToPage(fragment) {}
        }
    }

    override fun showCopyFileFailDialog(description: String) {
        uiTaskQueue.runOrQueue {
            // Declared before the builder so the OK handler can capture it. It is assigned in also
            // before showNow, so it is set by the time a click can happen.
            var copyFailDialog: CustomDialog? = null
            CustomDialog.Builder().apply {
                setTitle(ErrorResponses.getString(R.string.manage_storage_title_text))
                setGravity(Gravity.CENTER)
                setData(
                    ManageStorageContent(
                        description,
                        positiveText = ErrorResponses.getString(R.string.dialog_ok)
                    ), R.layout.manage_storage_file_dialog_layout,
                    object : IManageStorageFileDialogPresenter {
                        override fun onClickPositiveButton() {
                            copyFailDialog?.dismiss()
                        }

                        override fun onClickNegativeButton() {
                        }
                    }
                )
            }.build().also {
                copyFailDialog = it
                // Not cancelable, so only the OK button closes this dialog; the negative button
                // does nothing.
                it.setCancelable(false)
                it.showNow(
                    supportFragmentManager,
                    ""
                )
            }
        }
    }

    override fun showConflictDialog(conflictResult: PermissionHelper.ConflictResult) {
        uiTaskQueue.runOrQueue {
            val dialog = SelectConflictCollectionsDialogNew().apply {
                setConflicts(conflictResult)
            }
            // showNow commits immediately under the "conflictDialog" tag.
            dialog.showNow(supportFragmentManager, "conflictDialog")
        }
    }

    fun navigateToMyShelfSetting(uri: String) {
        selectRootType(RootType.SETTING)
        // behind the tab switch in the queue, which holds it until the screen resumes when started with the route
        uiTaskQueue.runOrQueue { UiScope.launchTask {
            val fragment = currentFragment
            if (fragment is BaseNavigationFragment) {
                (fragment as BaseNavigationFragment).navigateTo(uri)
                viewModel
            }
        } }
    }

    fun navigateToShelf(uri: String) {
        selectRootType(RootType.SHELF)
        (currentFragment as? BaseNavigationFragment)?.navigateTo(uri)
    }

    override fun handleScannedUri(uri: String?) {
        // With a scanner tab the URI is wrapped as a promo route and opened in that tab. Without
        // one it goes to IntentNavigator.navigateToScannerPage instead; both paths normalize the
        // URI first.
        if (rootTypeMap.containsKey(RootTypeHelper.keyOf(RootType.SCANNER))) {
            navigateToScannerRoot(ScannerRoute.buildPromoUri(ErrorResponses.normalize(uri)))
        } else {
            IntentNavigator.navigateToScannerPage(
                this,
                true,
                ErrorResponses.normalize(uri)
            )
        }
    }

    override fun showNewsFeed(newsFeedAdapterItems: List<NewsFeedAdapterItem>, isFullScreen: Boolean) {
        // An empty list shows nothing. Otherwise the feed replaces whatever is in
        // newsFeedContainer under NewsFeedFragment.TAG, the tag onBackPressed looks up.
        ErrorResponses.runIf(newsFeedAdapterItems.isNotEmpty()) {
            uiTaskQueue.runOrQueue {
                supportFragmentManager.beginTransaction().apply {
                    replace(
                        R.id.newsFeedContainer,
                        NewsFeedFragment.newInstance(
                            newsFeedAdapterItems
                        ), NewsFeedFragment.TAG
                    )
                    commit()
                }
            }
        }
    }


    fun navigateToWebView(uri: String) {
        // URIs that yield no web view data are ignored.
        RouteParser.parseWebViewData(uri)?.let {
            IntentNavigator.navigateToWebViewActivityNew(this, it)
        }
    }

    private fun observePurchases() {
        val purchaseViewModel = purchaseViewModelOf(this)

        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        purchaseViewModel.loadingState.observe(this, Observer { isLoading ->
            if (isLoading) {
                showLoadingDialog(this)
            } else {
                hideLoadingDialog(this)
            }
        })

        purchaseViewModel.purchaseResults.observe(this, Observer { result ->
            when (result) {
                is PurchaseState.Finished.Success -> {
                    showBuyCompleteDialog(this, result.message)
                }
                is PurchaseState.Finished.Failure -> {
                    showBuyFailDialog(
                        result.message
                    )
                }
                PurchaseState.Finished.Pending -> {
                    showPendingPurchaseDialog()
                }
                PurchaseState.Finished.Cleared -> {
                    hideLoadingDialog(this)
                }

                PurchaseState.Idle -> {
                    showLoadingDialog(this)
                }

                else -> {}
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key code the presenter claims is consumed here; the rest get default handling.
        return if (presenter.onNavigationItemSelected(keyCode))
            true
        else
            super.onKeyDown(keyCode, event)
    }

    override fun onLogoutSuccess(intentionalLogout: Boolean) {
        IntentNavigator.navigateToLogin(this, intentionalLogout)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A VIEW intent the presenter accepts as a deep link takes priority; the navigation
            // extras are then ignored.
            if (handleViewIntent(intent))
                return
            handleNewIntentExtras(intent)
        }
    }

    override fun onPause() {
        // The queue is paused before anything else, so tasks submitted from here on are governed
        // by the pause.
        uiTaskQueue.pause()
        presenter.onPause()
        super.onPause()
        getPageListener()?.onActivityPaused(this)
        // While the app lock is engaged, the overlay covers the content; onResume hides it again.
        if (AppContainer.lockState().isLocked()) {
            binding?.overlay?.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each result goes to both the registered callback and PermissionRequester, in that order.
        permissionResultCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequester.handlePermissionResult(
            this, permissions, grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // The queue is resumed only after super.onResume, once the activity has resumed.
        uiTaskQueue.resume()
        presenter.onResume()
        getPageListener()?.onActivityResumed(this)
        // The lock is switched off on every resume and every stop; handleNewIntentExtras is where
        // it gets switched on.
        LockManager.getInstance().appLock.setLockEnabled(false)
        updateWindowInset()
        binding?.overlay?.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPageListener()?.onActivitySaveInstance(this)
    }

    override fun setPermissionResultCallback(callback: IPermissionActivity.PermissionResultCallback?) {
        permissionResultCallback = callback
    }

    override fun showErrorMessage(message: String) {
        ToastUtils.show(this, message)
    }

    fun startFileCopy() {
        // Copies only when storage reports something to copy; the second argument is true exactly
        // when the pending book action is COPY_BOOK.
        ErrorResponses.runIf(AppContainer.storage().shouldCopy()) {
            AppContainer.storage().startCopy(
                this@MainActivity,
                AppContainer.storage().bookAction() == BookAction.COPY_BOOK,
                AppContainer.storage().destination(),
                GlobalVariables.getCurrentSdcardPath()
            )
        }
    }

    override fun blockScreenshots() {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun showNewVersionDialog(
        isForceUpdate: Boolean,
        url: String?,
        releaseNote: String?,
        version: String,
        onStart: () -> Unit,
        onDownloadProgressChanged: (progress: Double) -> Unit,
        onFinished: (hasPermission: Boolean) -> Unit
    ) {
        // Wraps the caller's three callbacks. For optional updates it first mirrors the download
        // into the shared DownloadViewModel the snackbar shows, then always forwards to the
        // caller. A forced update skips the mirroring.
        uiTaskQueue.runOrQueue {
            showNewVersionAvailableDialog(
                isForceUpdate,
                url,
                releaseNote,
                version,
                {
                    if (!isForceUpdate) {
                        with(getSharedViewModel()) {
                            statusMessage.set("Downloading file.")
                            progress.set(0)
                            paused.set(true)
                            completed.set(false)
                            failed.set(false)
                            loading.set(true)
                        }
                    }

                    onStart()
                },
                { progress ->
                    if (!isForceUpdate) {
                        // Progress arrives as a fraction; 0.375 becomes 37, since toInt truncates.
                        getSharedViewModel().progress.set((100 * progress).toInt())
                    }
                    onDownloadProgressChanged(progress)
                },
                {
                    GlobalVariables.logI("NewSettingFragment", "showHasNewVersionDialog onFinished $it")
                    // A finish with false leaves the snackbar state untouched, but the caller's
                    // onFinished still runs.
                    if (it && !isForceUpdate) {
                        with(getSharedViewModel()) {
                            statusMessage.set("Download completed.")
                            paused.set(false)
                            completed.set(true)
                            failed.set(false)
                            loading.set(true)
                        }
                    }

                    onFinished(it)
                }
            )
        }
    }

    private fun handleViewIntent(intent: Intent): Boolean {
        // Only ACTION_VIEW intents that carry data are passed on; the result tells the caller
        // whether the presenter took the link.
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri != null) {
                return presenter.handleDeepLink(uri)
            }
        }
        return false
    }

    /**
     * A null route opens the default tab. A Direct mode always selects its tab, while IfNoCurrent
     * selects it only when no tab has been shown yet. A blank path stops after the tab choice;
     * otherwise the path is handed back to navigateByUri once the page is ready.
     */
    fun navigateByRoute(nav: NavigationRoute?) {
        if (nav == null) {
            navigateToDefaultRoot()
            return
        }
        val rootPair = nav.pair()
        if (rootPair != null) {
            val (rootType, mode) = rootPair
            if (mode == RouteMode.Direct) {
                selectBottomNavItem(rootType)
            } else if (mode == RouteMode.IfNoCurrent && currentTag == null) {
                selectBottomNavItem(rootType)
            }
        }
        if (nav.path.isBlank()) {
            return
        }
        navigateWhenReady(nav.path)
    }

    fun navigateByTag(tag: String?) {
        // Tags not among this app's tabs are ignored.
        val rootType = rootTypeMap[tag]
        if (rootType != null) {
            selectRootType(rootType)
        }
    }

    fun navigateByUri(uri: String, result: Bundle?) {
        // The first matching branch wins. Route patterns are tested before plain tab tags, and
        // anything unmatched is built as a fragment from the URI; result is only used by that last
        // branch.
        when {
            ShelfRoute.isShelfUri(uri) -> navigateToShelf(uri)
            ScannerRoute.isScannerRootUri(uri) -> navigateToScannerRoot(uri)
            ContactRoute.isNavContentUri(uri) -> navigateToContact(uri)
            RouteParser.isStoreUri(uri) -> navigateToRouteUri(uri)
            RouteParser.isDeepLinkUri(uri) -> navigateToDeepLink(uri)
            RouteParser.isWebViewUri(uri) -> navigateToWebView(uri)
            ArRoute.isRouteUri(uri) -> navigateToArRoot(uri)
            SettingRoute.isSettingUri(uri) -> navigateToMyShelfSetting(uri)
            rootTypeMap.containsKey(uri) -> navigateByTag(uri)
            else -> navigateFragmentWithBundle(uri, result)
        }
    }

    fun navigateToScannerRoot(uri: String) {
        // Without the scanner tab (this app code's tabs) the scanner opens as a page over the current
        // tab, and the code goes to it once it runs.
        if (!rootTypeMap.containsKey(RootTypeHelper.keyOf(RootType.SCANNER))) {
            val page = ScannerFragment.createInstance()
            navigateToPage(page) { page.onNavigationUri(uri) }
            return
        }
        // With a scanner tab, the URI reaches the tab's current fragment in a later UI task,
        // provided it is a NavigationUriListener.
        selectRootType(RootType.SCANNER)
        UiScope.launchTask {
            val fragment = currentFragment
            if (fragment is NavigationUriListener) {
                (fragment as NavigationUriListener).navigateTo(uri)
            } else {
                GlobalVariables.log("navigateToScannerRoot error fragment $fragment is not NavigationUriListener!!")
            }
        }
    }

    fun navigateToDeepLink(uri: String) {
        navigateByRoute(RouteParser.parseDeepLink(uri))
    }

    // Retries until the current page's view exists
    private fun navigateWhenReady(uri: String) {
        // Each retry is posted 10 ms later, for as long as currentPage is null or its view is not
        // yet created.
        currentPage?.let { page ->
            if (page.isViewCreated) {
                navigateByUri(uri, null)
                return
            }
        }
        Handler().postDelayed({ navigateWhenReady(uri) }, 10L)
    }

    override fun showUrlDownloader() {
        uiTaskQueue.runOrQueue {
            navigateToDownloadDirectory()
        }
    }

    fun navigateToDefaultRoot() {
        // Reselects the tab already shown, or SHELF if none. Setting the selected item goes
        // through the listener set in onCreate, so switchRoot runs, and for the current tab that
        // pops it to root.
        val bottomNavId = currentTag?.let { RootTypeHelper.fromTag(it) }
        selectBottomNavItem(bottomNavId ?: defaultRootType)
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    override fun dismissDialog() {
        // Closes only the update dialog, the one stored in currentDialog.
        currentDialog?.dismiss()
    }

    override fun openHomePage() {
        IntentNavigator.navigateToUrl(this, AppConfig.storeHomeUrl)
    }

    override fun requestInAppReview() {
        inAppReview()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
        getPageListener()?.onActivityDestroyed(this)
    }

    override fun onShareWindowShow() {
        // Opening the share window switches off the app lock through the presenter.
        presenter.disableAppLock()
    }

    override fun onStart() {
        super.onStart()
        getPageListener()?.onActivityStarted(this)
        presenter.onStart()
    }

    override fun onStop() {
        LockManager.getInstance().appLock.setLockEnabled(false)
        super.onStop()
        getPageListener()?.onActivityStopped(this)
    }

    override fun requestMyShelfRefresh(
        isBackgroundRefresh: Boolean,
        isCloudSync: Boolean,
        showSyncProgress: Boolean
    ) {
        // Launched in lifecycleScope on Main.immediate, so it is tied to this activity's
        // lifecycle. The event takes (isBackgroundRefresh, showSyncProgress, isCloudSync), which
        // is not this method's parameter order.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            ViewModelHelper.obtain(this@MainActivity, HomeNavigator::class.java, null)
                .getRefreshEvent().postValue(
                    HomeNavigator.RefreshEvent(
                        isBackgroundRefresh,
                        showSyncProgress,
                        isCloudSync
                    )
                )
        }
    }

    override fun updateWindowInset() {
        UiScope.launchTask {
            // Only tablets get padding: left, right and bottom come from the insets, and the top
            // stays 0.
            if (ViewModelHelper.isTablet(this@MainActivity)) {
                val insets = ResourceHelper.getInsets(this@MainActivity, true)
                binding?.root?.setPadding(insets.left, 0, insets.right, insets.bottom)
            }
        }
    }

    private fun applyNavigationTheme() {
        val style = AppContainer.settings().currentTheme().resolve()
        val navigationBackgroundResId = style.navigationBackgroundResId
        // When R.id.container is not in the layout, the status bar is left as it is. The light
        // flag is set only for the Light style.
        val view = findViewById<View>(R.id.container)
        if (view != null) {
            ResourceHelper.setStatusBar(
                window,
                view,
                ContextCompat.getColor(this, navigationBackgroundResId),
                style == ThemeStyle.Light
            )
        }
    }

    override fun selectRootType(rootType: RootType) {
        // Selecting the item triggers switchRoot through the nav listener; then the page is popped
        // to root and the bar is made visible.
        selectBottomNavItem(rootType)
        popToRoot()
        setBottomNavVisible(true)
    }

    private fun handleNavItemSelected(navId: Int): Boolean {
        // Returning false for an id outside rootTypes keeps the bar from marking that item
        // selected.
        val rootType = rootTypes.firstOrNull { it.navId == navId }
        if (rootType != null) {
            switchRoot(rootType.tag)
            return true
        }
        return false
    }

    private fun addRootFragment(transaction: FragmentTransaction, rootType: RootType): Fragment {
        val fragment = RootFragment.newInstance(rootType)
        // Added under the tab's tag, which is what switchRoot's findFragmentByTag looks up on
        // later visits.
        transaction.add(R.id.rootFrame, fragment, rootType.tag)
        return fragment
    }

    // Shows the selected root fragment and hides the others
    private fun switchRoot(tag: String) {
        // Reselecting the current tab pops it to root. Otherwise currentTag is updated, the chosen
        // tab's fragment is shown (or created on first visit), and every other existing root
        // fragment is hidden, so each keeps its state. Example: going from SHELF to STORE for the
        // first time adds STORE and hides SHELF.
        uiTaskQueue.runOrQueue {
            if (isDestroyed) {
                return@runOrQueue
            }
            if (tag == currentTag) {
                popToRoot()
                return@runOrQueue
            }
            currentTag = tag
            val transaction = supportFragmentManager.beginTransaction()
            for (rootType in rootTypes) {
                val rootTag = rootType.tag
                if (rootTag == tag) {
                    val fragment = supportFragmentManager.findFragmentByTag(rootTag)
                    if (fragment != null) {
                        transaction.show(fragment)
                        continue
                    }
                    addRootFragment(transaction, rootType)
                    continue
                }
                val fragment = supportFragmentManager.findFragmentByTag(rootTag)
                if (fragment != null) {
                    transaction.hide(fragment)
                }
            }
            transaction.commit()
            // After the commit, entering CONTACT releases through the presenter and entering
            // DOWNLOAD_LIST posts a DownloadListEvent.
            if (currentTag == RootType.CONTACT.tag) {
                presenter.onRelease()
            } else if (currentTag == RootType.DOWNLOAD_LIST.tag) {
                AppEventBus.post(DownloadListEvent())
            }
        }
    }

    private fun selectBottomNavItem(rootType: RootType) {
        // A missing binding makes this a no-op; otherwise the nav listener handles the change.
        binding?.navBar?.selectedItemId = rootType.navId
    }

    fun handleNewIntentExtras(intent: Intent) {
        val extras = intent.extras
        val navigateToUri = extras?.getString("activity_navigation_uri")
        // Only intents that carry a navigation URI trigger re-login, navigation and then
        // re-enabling the app lock, in that order.
        if (navigateToUri != null) {
            presenter.reLogin()
            navigateByUri(navigateToUri, extras)
            LockManager.getInstance().appLock.setLockEnabled(true)
        }
    }
}
