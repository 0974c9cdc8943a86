package com.belroto.meb.setting

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.apple.UserMatchUserToApple
import com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture.UserEditProfilePicture
import com.belroto.meb.facebook.BaseMyFacebookManagerListener
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.facebook.IMyFacebookManagerListener
import com.belroto.meb.pinlock.BaseActivity
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.BillingManager
import unnamed.BuildSettings
import unnamed.CheckLatestAppVer
import unnamed.DateUtils
import unnamed.FeatureFlags
import unnamed.GlobalVariables
import unnamed.IoCoroutineScope
import unnamed.LanguageType
import unnamed.LocalizationHelper
import unnamed.LockManager
import unnamed.LoginResult
import unnamed.MainCoroutineScope
import unnamed.MainSettingOption
import unnamed.MigrationState
import unnamed.MobileNetworkMode
import unnamed.ReadingFormat
import unnamed.ReadingMode
import unnamed.ResourceUtils
import unnamed.SettingFooterItem
import unnamed.SettingOptionItem
import unnamed.SettingOptionValue
import unnamed.SettingOptionWithIconItem
import unnamed.SettingOptionWithSwitchItem
import unnamed.SettingProfileHeaderItem
import unnamed.SettingTitleItem
import unnamed.ShelfSort
import unnamed.SortMode
import unnamed.UIUtils
import unnamed.launchTask

class SettingPresenterImpl(
    val view: ISettingView,
    private val billingManager: BillingManager
) : ISettingPresenter, IMyFacebookManagerListener {

    private val facebookListener: BaseMyFacebookManagerListener = BaseMyFacebookManagerListener()
    private var tapCount: Int = 0
    private val maxTapCount: Int = 5
    private val tapResetDelayMs: Long = 1000
    /**
     * Clears the app-version tap counter. It is posted on mainHandler, so it runs on the main
     * thread, the same thread onClickAppVersion is expected to be called from.
     */
    private val resetTapCountRunnable: Runnable = Runnable { tapCount = 0 }
    private var matchInProgress: Boolean = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    init {
        billingManager.connect()
    }

    override fun matchUserWithApple(
        appleIdToken: String,
        appleCode: String) {
        MainCoroutineScope.launchTask {
            // The flag is checked and set inside the main-scope task, so repeated taps are turned
            // away while a match is pending. It is only ever set to true here and never cleared in
            // this class. After the first attempt, every later call returns at once and does
            // nothing.
            if (matchInProgress) return@launchTask

            matchInProgress = true

            val result = AppContainer.userManager.matchUserToApple(appleCode, appleIdToken)

            // The progress dialog is hidden before any result branch runs, so every outcome,
            // success or any failure, removes it first.
            view.hideProgressDialog()

            if (result.isFailure) {
                when (val fail = result.failure) {
                    UserMatchUserToApple.Fail.FailWithErrorCode.ThisAppleAccountAlreadyMatchWithMeb -> {
                        view.showMessageDialog(
                            ResourceUtils.getString(R.string.apple_connecting_error_header),
                            ResourceUtils.getString(R.string.apple_already_match)
                        )
                    }

                    UserMatchUserToApple.Fail.FailWithErrorCode.ThisUserAlreadyMatchWithAppleAccount -> {
                        view.showMessageDialog(
                            ResourceUtils.getString(R.string.apple_connecting_error_header),
                            ResourceUtils.getString(R.string.apple_meb_account_already_match)
                        )
                    }

                    is UserMatchUserToApple.Fail.FailWithErrorCode.Unknown -> {
                        view.showAlertMessage(
                            ResourceUtils.getString(R.string.apple_connecting_error_header) +
                                    ": ${fail.description}"
                        )
                    }

                    UserMatchUserToApple.Fail.UserNotFound -> {
                        view.showMessageDialog(
                            ResourceUtils.getString(R.string.apple_connecting_error_header),
                            "User Not Found"
                        )
                    }
                    UserMatchUserToApple.Fail.NetworkError -> {
                        view.showMessageDialog(
                            ResourceUtils.getString(R.string.apple_connecting_error_header),
                            "Network Error"
                        )
                    }

                    else -> {
                        view.showAlertMessage(
                            ResourceUtils.getString(R.string.apple_connecting_error_header)
                        )
                    }
                }
            } else {
                view.updateStorageOption(
                    reloadHomeBookShelfList = true)
                view.showMessageDialog(
                    "Apple Matching",
                    LocalizationHelper.getLocalizedString(R.string.apple_successfully_connected)
                )
            }
        }
    }

    override fun uploadImageProfile(
        uri: Uri?,
        context: Context?,
        onSuccess: () -> Unit
    ) {
        // The upload runs on the IO scope, and each result handler switches to the main scope
        // before touching the view. An invalid token only restores the content, with no dialog.
        // Unlisted failures are ignored.
        IoCoroutineScope.launchTask {
            val result = AppContainer.userManager.uploadProfilePicture(uri)
            result
                .onSuccess {
                    MainCoroutineScope.launchTask {
                        view.updateStorageOption(reloadOption = true)
                    }
                }.onFail { failType ->
                    MainCoroutineScope.launchTask {
                        when (failType) {
                            UserEditProfilePicture.Fail.InvalidInputToken -> view.showContent()

                            UserEditProfilePicture.Fail.InvalidUserID -> {
                                view.showMessageDialog("",
                                    "Invalid user id.")
                            }

                            UserEditProfilePicture.Fail.InvalidAppID -> {
                                view.showMessageDialog("",
                                    "Invalid app id.")
                            }

                            UserEditProfilePicture.Fail.InvalidAppPlatform -> {
                                view.showMessageDialog("",
                                    "Invalid platform id."
                                )
                            }

                            UserEditProfilePicture.Fail.InvalidUserLogoFile -> {
                                view.showMessageDialog("",
                                    "Invalid picture file.")
                            }

                            UserEditProfilePicture.Fail.NetworkFail -> {
                                view.showMessageDialog("",
                                    UIUtils.getString(R.string.book_detail_error_network_error)
                                )
                            }

                            else -> Unit
                        }
                    }
                }
        }
    }

    override fun getSettingItems(): List<IBaseAdapterItemWithDiffCallback> {
        // Builds the full settings list in this order: profile header, main section with no title,
        // then each non-empty titled section, then the footer. Empty sections get no title row. A
        // null user yields the orDefault values in the header.
        val currentUser = AppContainer.userManager.currentUser
        val items = mutableListOf<IBaseAdapterItemWithDiffCallback>()
            .apply {
                val profileImgUrl = ResourceUtils.orDefault(currentUser?.profileImgUrl)
                val authStatus = ResourceUtils.orDefault(currentUser?.authStatus)
                val userId = ResourceUtils.orDefault(
                    if (currentUser != null) AppContainer.userManager.formatUserId(false) else null
                )
                val showHeaderBadge = AppConfig.showHeaderBadge
                add(
                    SettingProfileHeaderItem(
                        profileImgUrl,
                        authStatus,
                        userId,
                        showHeaderBadge
                    )
                )
                addAll(createItems(AppContainer.settingManager.settingLayout.mainSection.options))
                if (AppContainer.settingManager.settingLayout.profileSection.options.isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_profile)))
                    addAll(createItems(AppContainer.settingManager.settingLayout.profileSection.options))
                }
                if (AppContainer.settingManager.settingLayout.readerSection.options.isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_reader)))
                    addAll(createItems(AppContainer.settingManager.settingLayout.readerSection.options))
                }
                if (AppContainer.settingManager.settingLayout.myShelfSection.options.isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_my_shelf)))
                    addAll(createItems(AppContainer.settingManager.settingLayout.myShelfSection.options))
                }
                if (AppContainer.settingManager.settingLayout.advanceSection.options.isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_advance)))
                    addAll(createItems(AppContainer.settingManager.settingLayout.advanceSection.options))
                }
                if (AppContainer.settingManager.settingLayout.generalSection.options.isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_general)))
                    addAll(createItems(AppContainer.settingManager.settingLayout.generalSection.options))
                }

                add(SettingFooterItem())
            }

        return items.toList()
    }

    /**
     * A null list yields an empty result. Options with no case below become a plain item with null
     * title and value.
     */
    override fun createItems(mainSettingOptions: List<MainSettingOption>?): List<IBaseAdapterItemWithDiffCallback> =
        mutableListOf<IBaseAdapterItemWithDiffCallback>().apply {
            addAll(
                mainSettingOptions?.map<MainSettingOption, IBaseAdapterItemWithDiffCallback> { option ->
                    when (option) {
                        MainSettingOption.CONNECT_WITH_FACEBOOK -> {
                            SettingOptionWithIconItem(
                                UIUtils.getDrawable(R.mipmap.ic_share_facebook),
                                AppContainer.settingManager.isFacebookMatched,
                                option
                            )
                        }

                        MainSettingOption.CONNECT_WITH_LINE -> {
                            SettingOptionWithIconItem(
                                UIUtils.getDrawable(R.mipmap.ic_share_line),
                                AppContainer.settingManager.isLineMatched,
                                option
                            )
                        }

                        MainSettingOption.CONNECT_WITH_APPLE -> {
                            SettingOptionWithIconItem(
                                UIUtils.getDrawableFromAttr(R.attr.app_theme_apple_icon_matching),
                                AppContainer.settingManager.isAppleMatched,
                                option
                            )
                        }

                        MainSettingOption.VERTICAL_SCREEN -> {
                            // The switch shows the opposite of isVerticalScroll: it is on when the
                            // reader is not in vertical scroll. onClickSetVerticalScrollReader
                            // flips the stored value, which keeps the two in step.
                            SettingOptionWithSwitchItem(
                                !AppContainer.settingManager.isVerticalScroll,
                                option
                            )
                        }

                        MainSettingOption.INVERT_BACKGROUND_WHITE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isInvertBackgroundColorPdf,
                                option
                            )
                        }

                        MainSettingOption.SHOW_RED_LINE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isShowHorizontalRedLinePdf,
                                option
                            )
                        }

                        MainSettingOption.SYNC_ALL_READING_PAGE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isSyncReadingPage,
                                option
                            )
                        }

                        MainSettingOption.SHOW_HIDE_PAGE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isShowEpubPageNumber,
                                option
                            )
                        }

                        MainSettingOption.CHANGE_PAGE_BY_VOLUME -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isChangePageByVolume,
                                option
                            )
                        }

                        MainSettingOption.SORT_MY_SHELF -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(AppContainer.settingManager.currentSortMode.stringId),
                                itemValue = SettingOptionValue.SortShelf.from(
                                    AppContainer.settingManager.currentSortMode ?: SortMode.SORT_BY_RECENT_ACTIVITY)
                                ,
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.SORT_BOOK_SERIES -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(
                                    AppContainer.settingManager
                                        .seriesSortMode?.stringId ?: ShelfSort.SAME_AS_SHELF.stringId
                                ),

                                itemValue = SettingOptionValue.SortBookSeries.from(
                                    AppContainer.settingManager.seriesSortMode ?: ShelfSort.SAME_AS_SHELF),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.LOCK_SCREEN_PASSWORD -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isLockScreenPassword,
                                option
                            )
                        }

                        MainSettingOption.SYNC_ALL_SHELF_STATUS -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isSyncAllShelfStatus,
                                option
                            )
                        }

                        // isEnabled is false when login is required for SD card use but the user
                        // is not logged in, or when there is no external storage.
                        MainSettingOption.MOVE_TO_SDCARD_STORAGE -> {
                            // Disabled when login is required but missing, or when no external storage exists
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isMoveToSdCardStorage,
                                option,
                                isEnabled = !(BuildSettings.sdCardRequiresLogin && !AppContainer.userManager.isLoggedIn
                                        || !AppContainer.storageManager.hasExternalStorage())
                            )
                        }

                        MainSettingOption.DOWNLOAD_MANAGER -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isDownloadManagerEnabled,
                                option
                            )
                        }

                        MainSettingOption.LANGUAGE -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(if (LocalizationHelper.getLanguage() == 0) R.string.thai_language else R.string.english_language),
                                itemValue = SettingOptionValue.Language.from(
                                    if (LocalizationHelper.getLanguage() == 0) LanguageType.CHANGE_LANGUAGE_THAI else LanguageType.CHANGE_LANGUAGE_ENG
                                ),
                                mainSettingOption = option,
                            )
                        }

                        MainSettingOption.MOBILE_NETWORK -> {
                            SettingOptionItem(
                                title = MobileNetworkMode.from(AppContainer.settingManager.mobileNetwork).toString(),
                                itemValue = SettingOptionValue.MobileNetwork.from(
                                    MobileNetworkMode.from(AppContainer.settingManager.mobileNetwork)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.REFRESH_EINK_SCREEN_PDF -> {
                            SettingOptionItem(
                                title = ReadingMode.from(AppContainer.settingManager.refreshPageCountPdf).toString(),
                                itemValue = SettingOptionValue.RefreshPageCount.from(
                                    ReadingMode.from(AppContainer.settingManager.refreshPageCountPdf)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.REFRESH_EINK_SCREEN_EPUB -> {
                            SettingOptionItem(
                                title = ReadingMode.from(AppContainer.settingManager.refreshPageCountEpub).toString(),
                                itemValue = SettingOptionValue.RefreshPageCount.from(
                                    ReadingMode.from(AppContainer.settingManager.refreshPageCountEpub)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.PREFERRED_READING_FORMAT -> {
                            SettingOptionItem(
                                title = ReadingFormat.from(AppContainer.settingManager.preferredReadingFormat).toString(),
                                itemValue = SettingOptionValue.PreferredReadingFormat.from(
                                    ReadingFormat.from(AppContainer.settingManager.preferredReadingFormat)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOption.KEEP_SCREEN_ON -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settingManager.isKeepScreenOn,
                                option
                            )
                        }

                        else -> {
                            SettingOptionItem(
                                title = null,
                                itemValue = null,
                                mainSettingOption = option
                            )
                        }
                    }
                } ?: emptyList()
            )
        }

    override fun getSortMyShelfOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.SortShelf.RecentActivity,
            SettingOptionValue.SortShelf.Title,
            SettingOptionValue.SortShelf.Author,
            SettingOptionValue.SortShelf.Publisher,
            SettingOptionValue.SortShelf.PurchaseDate,
            SettingOptionValue.SortShelf.DownloadDate
        )
    }

    override fun getSortBookSeriesOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.SortBookSeries.SameAsShelf,
            SettingOptionValue.SortBookSeries.Ascending,
            SettingOptionValue.SortBookSeries.Descending
        )
    }

    override fun getPreferredReadingFormatOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.PreferredReadingFormat.Epub,
            SettingOptionValue.PreferredReadingFormat.Pdf,
            SettingOptionValue.PreferredReadingFormat.NoPreference
        )
    }

    override fun getLanguageOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.Language.Thai,
            SettingOptionValue.Language.English
        )
    }

    override fun getMobileNetworkOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.MobileNetwork.Always,
            SettingOptionValue.MobileNetwork.AskFirst,
            SettingOptionValue.MobileNetwork.Never
        )
    }

    override fun getRefreshPageCountOptions(): List<SettingOptionValue> {
        return listOf(
            SettingOptionValue.RefreshPageCount.Never,
            SettingOptionValue.RefreshPageCount.EveryPage,
            SettingOptionValue.RefreshPageCount.EveryTwoPages,
            SettingOptionValue.RefreshPageCount.EveryThreePages,
            SettingOptionValue.RefreshPageCount.EveryFivePages,
            SettingOptionValue.RefreshPageCount.EveryTenPages,
            SettingOptionValue.RefreshPageCount.EveryFifteenPages,
            SettingOptionValue.RefreshPageCount.EveryTwentyPages
        )
    }

    override fun onClickSetVerticalScrollReader() {
        AppContainer.settingManager
            .setVerticalScroll(!AppContainer.settingManager.isVerticalScroll)
    }

    override fun onClickSetInvertBackgroundColorPDF() {
        AppContainer.settingManager
            .setInvertBackgroundColorPdf(!AppContainer.settingManager.isInvertBackgroundColorPdf)
    }

    override fun onClickSetShowHorizontalRedLinePDF() {
        AppContainer.settingManager
            .setShowHorizontalRedLinePdf(!AppContainer.settingManager.isShowHorizontalRedLinePdf)
    }

    override fun onClickSyncReadingPage() {
        AppContainer.settingManager.setSyncReadingPage(
            !AppContainer.settingManager.isSyncReadingPage
        )
    }

    override fun onClickShowEpubPageNumber() {
        AppContainer.settingManager
            .setShowEpubPageNumber(!AppContainer.settingManager.isShowEpubPageNumber)
    }

    override fun onClickChangePageByVolume() {
        AppContainer.settingManager.setChangePageByVolume(
            !AppContainer.settingManager.isChangePageByVolume
        )
    }

    override fun onClickLockScreenPassword() {
        view.openLockScreenPassword()
    }

    override fun onClickSyncMyShelf() {
        openMyBook()
    }

    fun openMyBook() {
        view.setCurrentMenu("mybook")
        view.syncMyShelf()

    }

    /**
     * The flag is flipped first, so the shelf resync that follows runs under the new setting.
     */
    override fun onClickSyncAllShelfStatus() {
        AppContainer.settingManager.setSyncAllShelfStatus(
            !AppContainer.settingManager.isSyncAllShelfStatus
        )

        AppContainer.shelfManager.resyncShelfStatus()
    }

    override fun onClickSetDownloadManager() {
        AppContainer.settingManager
            .setDownloadManagerEnabled(!AppContainer.settingManager.isDownloadManagerEnabled)
    }

    override fun onClickKeepScreenOn() {
        AppContainer.settingManager.setKeepScreenOn(!AppContainer.settingManager.isKeepScreenOn)
    }

    override fun onClickMoveToSdCardStorage(item: SettingOptionWithSwitchItem) {
        view.moveToSdCardStorage(
            !AppContainer.settingManager.isMoveToSdCardStorage,
            item
        )
    }

    override fun onClickSelectLanguage(languageSelect: SettingOptionValue) {
        if (languageSelect is SettingOptionValue.Language) {
            // Only English or not-English is stored, so any language type other than English is
            // saved as Thai.
            AppContainer.settingManager
                .setEnglishLanguage(languageSelect.type == LanguageType.CHANGE_LANGUAGE_ENG)

            view.updateStorageOption(
                reloadHomeBookShelfList = true
            )
        }
    }

    override fun onClickSelectSortShelf(sortMode: SettingOptionValue) {
        if (sortMode is SettingOptionValue.SortShelf) {
            AppContainer.settingManager.setCurrentSortMode(sortMode.type)

            view.updateStorageOption()
        }
    }

    override fun onClickSelectSortBookSeries(sortMode: SettingOptionValue) {
        if (sortMode is SettingOptionValue.SortBookSeries) {
            AppContainer.settingManager.setSeriesSortMode(sortMode.type)

            view.updateStorageOption(
                reloadHomeBookShelfList = true
            )
        }
    }

    override fun onClickMyOrderHistory() {
        view.openMyOrderHistory()
    }

    override fun onClickMySubscription() {
        view.openMySubscription()
    }

    override fun onClickMyPrivilege() {
        view.openMyPrivilege()
    }

    override fun onClickMyDevice() {
        view.openMyDevice()
    }

    override fun onClickMyTheOne() {
        view.openMyTheOne()
    }

    override fun onClickMyMebCoin() {
        view.openMyMebCoin()
    }

    override fun onClickMyMebStamp() {
        // The stamp screen opens only with an access token. Without one the tap does nothing. The
        // member id may be null when there is no current user.
        val token = AppContainer.userManager.accessToken
        if (token != null) {
            val user = AppContainer.userManager.currentUser
            view.openMyMebStamp(
                token,
                "YOUR_STAMP_APP_KEY",
                user?.memberId
            )
        }
    }

    override fun onClickMyBuffet() {
        view.openMyBuffet()
    }

    override fun onClickScanner() {
        view.openScanner()
    }

    override fun onClickEditProfile() {
        view.openEditProfile()
    }

    override fun onClickEditImageProfile(view: View) {
        this.view.showEditImageProfile(view)
    }

    override fun onClickNotificationSetting() = view.openNotificationSetting()

    override fun onClickChangePassword() {
        view.openChangePassword()
    }

    override fun onClickRegister() {
        view.openRegister(true)
    }

    override fun onClickLogin() {
        checkLockAndLogout()
    }

    override fun onClickLogout() {
        checkLockAndLogout()
    }

    override fun onClickConnectWithLine() {
        if (AppContainer.settingManager.isLineMatched) {
        } else
            view.connectWithLine()
    }

    override fun onClickConnectWithApple() {
        if (AppContainer.settingManager.isAppleMatched) {
        } else {
            view.connectWithApple()
        }
    }

    override fun onClickContactUs() {
        view.openContactUs()

    }

    override fun onClickRateUs() {
        view.onClickRateUs()
    }

    override fun onClickAppVersion() {
        mainHandler.removeCallbacks(resetTapCountRunnable)

        // Each tap cancels the pending reset, so taps must land within tapResetDelayMs (1000 ms)
        // of each other to keep counting. The count must exceed maxTapCount, so the sixth quick
        // tap (5 + 1) shows the debug info. The count is then cleared at once, and the next run
        // starts from zero.
        if (++tapCount > maxTapCount) {
            view.showDebugInfo()
            mainHandler.post(resetTapCountRunnable)
        } else {
            mainHandler.postDelayed(resetTapCountRunnable, tapResetDelayMs)
        }
    }

    override fun onClickRefreshBookThumbnails() {
        refreshThumbnails()
    }

    fun refreshThumbnails() {
        view.refreshBookThumbnails()
    }
    private fun onClickCheckUpdate() {
        checkAutoUpdate()
    }
    fun checkAutoUpdate() {
        GlobalVariables.printLog("SettingPresenterImpl", "checkAutoUpdate")
        IoCoroutineScope.launchTask {
            // The network check runs on the IO scope. Every dialog call is switched to the main
            // context, both here and in the launches below.
            withContext(MainCoroutineScope.coroutineContext) {
                view.showProgressDialog("Check Update", "checking for latest version", true, false)
            }
            val result = AppContainer.updateManager.checkLatestVersion(true)
            withContext(MainCoroutineScope.coroutineContext) {
                view.hideProgressDialog()
            }
            if (result.isFailure) {
                GlobalVariables.printLog("SettingPresenterImpl", "checkAutoUpdate fail")
                // Up-to-date, no-new-version and missing-installer all count as failures in this
                // API, and each is reported to the user as "up to date". A null failure is
                // reported as a connection error.
                when (result.failure) {
                    CheckLatestAppVer.Fail.InvalidInputToken,
                    CheckLatestAppVer.Fail.InvalidUserId,
                    CheckLatestAppVer.Fail.InvalidAppId -> {
                        MainCoroutineScope.launchTask {
                            view.showContent()
                        }
                    }

                    CheckLatestAppVer.Fail.UpToDate,
                    CheckLatestAppVer.Fail.NoNewVersion,
                    CheckLatestAppVer.Fail.NoInstallerFile -> {
                        MainCoroutineScope.launchTask {
                            view.showAlertMessage("Your app is up to date.")
                        }
                    }

                    CheckLatestAppVer.Fail.NetworkFail,
                    null -> {
                        MainCoroutineScope.launchTask {
                            view.showAlertMessage("Cannot connect to server, please try again.")
                        }
                    }

                    else -> Unit
                }
            } else {
                GlobalVariables.printLog("SettingPresenterImpl", "checkAutoUpdate success")
                // A success with no payload ends the task quietly. The progress dialog has already
                // been hidden just above.
                val info = result.success ?: return@launchTask
                MainCoroutineScope.launchTask {
                    GlobalVariables.printLog(
                        "SettingPresenterImpl",
                        "checkAutoUpdate showHasNewVersionDialog"
                    )
                    view.showProgressDialog("Downloading", "downloading installer file...", true, false)
                    view.showHasNewVersionDialog(
                        info.isForceUpdate,
                        info.latestVersion,
                        info.downloadUri,
                        info.md5Hash
                    ) {
                        view.hideProgressDialog()
                        // The installer hash and the last-check time are stored only for optional
                        // updates. For a forced update nothing is stored, so the next check offers
                        // it again.
                        if (!info.isForceUpdate) {
                            MigrationState.setInstallerMd5(info.md5Hash)
                            AppContainer.updateManager
                                .saveLastCheckTime(DateUtils.now())
                        }
                        GlobalVariables.printLog("SettingPresenterImpl", "checkAutoUpdate done")
                    }
                }
            }
        }
    }
    override fun onClickSetPreferredReadingFormat(preferredReadingFormatType: SettingOptionValue) {
        if (preferredReadingFormatType is SettingOptionValue.PreferredReadingFormat) {
            AppContainer.settingManager.setPreferredReadingFormat(
                preferredReadingFormatType.type.value
            )

            view.updateStorageOption(
                reloadHomeBookShelfList = true
            )
        }
    }

    override fun onClickSetMobileNetwork(MobileNetworkType: SettingOptionValue) {
        if (MobileNetworkType is SettingOptionValue.MobileNetwork) {
            AppContainer.settingManager
                .setMobileNetwork(
                    AppContainer.userManager.currentUser,
                    MobileNetworkType.type.value
                )

            view.updateStorageOption(
                reloadHomeBookShelfList = true
            )
        }
    }

    override fun onClickSetRefreshPageCount(
        item: SettingOptionValue,
        refreshScreenType: MainSettingOption
    ) {
        if (item is SettingOptionValue.RefreshPageCount) {
            // The boolean picks the PDF counter when it is true and the EPUB counter otherwise.
            // Any option other than REFRESH_EINK_SCREEN_PDF therefore writes the EPUB value.
            AppContainer.settingManager
                .setRefreshPageCount(
                    item.type.value,
                    refreshScreenType == MainSettingOption.REFRESH_EINK_SCREEN_PDF
                )

            view.updateStorageOption(
                reloadHomeBookShelfList = true
            )
        }
    }

    /**
     * Clears the cached feature flags, then the view shows its empty state.
     */
    override fun reloadSettings() {
        FeatureFlags.getInstance().clear()

        view.showEmptyState()

    }

    override fun onClickDialogSettingOption(
        item: SettingOptionValue,
        mainSettingOptions: MainSettingOption
    ) {
        when (mainSettingOptions) {
            MainSettingOption.LANGUAGE -> {
                onClickSelectLanguage(item)
            }

            MainSettingOption.SORT_MY_SHELF -> {
                onClickSelectSortShelf(item)
            }

            MainSettingOption.SORT_BOOK_SERIES -> {
                onClickSelectSortBookSeries(item)
            }

            MainSettingOption.PREFERRED_READING_FORMAT -> {
                onClickSetPreferredReadingFormat(item)
            }

            MainSettingOption.REFRESH_EINK_SCREEN_PDF -> {
                onClickSetRefreshPageCount(item, mainSettingOptions)
            }

            MainSettingOption.REFRESH_EINK_SCREEN_EPUB -> {
                onClickSetRefreshPageCount(item, mainSettingOptions)
            }

            MainSettingOption.MOBILE_NETWORK -> {
                onClickSetMobileNetwork(item)
            }

            else -> Unit
        }
    }

    override fun onClickSettingOptionWithSwitch(
        item: SettingOptionWithSwitchItem,
        swItem: SwitchButton?
    ) {
        // If there is no connection, the same call is handed over as a retry callback and the
        // toggle stops here. The checked state is left untouched, so the row does not flip while
        // offline. On an e-ink device the retry may call this method again once the user confirms.
        if (!checkInternetBeforeAction(item.mainSettingOption) {
                onClickSettingOptionWithSwitch(item = item, swItem = swItem)
            }) {
            return
        }

        // A null swItem means the tap came from the image (onClickSettingOptionWithSwitchImg), so
        // the stored state is flipped. A null state counts as false, so the first flip sets it to
        // true. With a real switch, the state mirrors what the widget already shows.
        if (swItem == null) {
            item.checkedState.set(!(item.checkedState.get() ?: false))
        } else {
            item.checkedState.set(swItem.isChecked())
        }

        // Each handler below flips the stored setting from its current value instead of taking
        // checkedState. The row and the stored value stay in step only while they agreed before
        // the tap.
        when (item.mainSettingOption) {
            MainSettingOption.VERTICAL_SCREEN -> {
                onClickSetVerticalScrollReader()
            }

            MainSettingOption.INVERT_BACKGROUND_WHITE -> {
                onClickSetInvertBackgroundColorPDF()
            }

            MainSettingOption.SHOW_RED_LINE -> {
                onClickSetShowHorizontalRedLinePDF()
            }

            MainSettingOption.SYNC_ALL_READING_PAGE -> {
                onClickSyncReadingPage()
            }

            MainSettingOption.SHOW_HIDE_PAGE -> {
                onClickShowEpubPageNumber()
            }

            MainSettingOption.CHANGE_PAGE_BY_VOLUME -> {
                onClickChangePageByVolume()
            }

            MainSettingOption.LOCK_SCREEN_PASSWORD -> {
                onClickLockScreenPassword()
            }

            MainSettingOption.SYNC_ALL_SHELF_STATUS -> {
                onClickSyncAllShelfStatus()
            }

            MainSettingOption.DOWNLOAD_MANAGER -> {
                onClickSetDownloadManager()
            }

            MainSettingOption.MOVE_TO_SDCARD_STORAGE -> {
                onClickMoveToSdCardStorage(item)
            }

            MainSettingOption.KEEP_SCREEN_ON -> {
                onClickKeepScreenOn()
            }

            else -> Unit
        }
    }

    override fun onClickSettingOptionShowPopupDialog(
        view: View,
        item: SettingOptionValue?,
        mainSettingOptions: MainSettingOption
    ) {
        this.view.showSettingOptionPopup(view, item, mainSettingOptions)
    }

    override fun onClickSettingOptionShowPopupDialogInfo(
        view: View,
        messageInfo: String,
    ) {
        this.view.showSettingInfoPopup(view, messageInfo)
    }

    override fun onClickEpubLightMode() {
        AppContainer.settingManager
            .setEpubLightMode(!AppContainer.settingManager.isEpubLightMode)
    }

    override fun onClickSettingOption(
        item: SettingOptionItem,
        view: View
    ) {
        if (!checkInternetBeforeAction(item.mainSettingOption) {
                onClickSettingOption(item = item, view = view)
            }) {
            return
        }

        when (item.mainSettingOption) {
            MainSettingOption.SYNC_MY_SHELF -> {
                onClickSyncMyShelf()
            }

            MainSettingOption.EDITPROFILE -> {
                onClickEditProfile()
            }

            MainSettingOption.CHANGEPASSWORD -> {
                onClickChangePassword()
            }

            MainSettingOption.NOTIFICATION -> {
                onClickNotificationSetting()
            }

            MainSettingOption.LOGOUT -> {
                onClickLogout()
            }

            MainSettingOption.MY_ORDER_HISTORY -> {
                onClickMyOrderHistory()
            }

            MainSettingOption.MY_SUBSCRIPTION -> {
                onClickMySubscription()
            }

            MainSettingOption.MY_PRIVILEGE -> {
                onClickMyPrivilege()
            }

            MainSettingOption.MY_DEVICE -> {
                onClickMyDevice()
            }

            MainSettingOption.MY_THEONE -> {
                onClickMyTheOne()
            }

            MainSettingOption.MY_MEBCOIN -> {
                onClickMyMebCoin()
            }

            MainSettingOption.MY_MEBSTAMP -> {
                onClickMyMebStamp()
            }

            MainSettingOption.PRODUCT_SCANNER -> {
                onClickScanner()
            }

            MainSettingOption.SORT_MY_SHELF -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.SORT_BOOK_SERIES -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.LANGUAGE -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.CONTACT_US -> {
                onClickContactUs()
            }

            MainSettingOption.REGISTER -> {
                onClickRegister()
            }

            MainSettingOption.LOGIN -> {
                onClickLogin()
            }

            MainSettingOption.REFRESH_BOOK_THUMBNAIL -> {
                onClickRefreshBookThumbnails()
            }

            MainSettingOption.MOBILE_NETWORK -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.REFRESH_EINK_SCREEN_PDF -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.REFRESH_EINK_SCREEN_EPUB -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.PREFERRED_READING_FORMAT -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOption.RATE_US -> {
                onClickRateUs()
            }

            MainSettingOption.APP_VERSION -> {
                onClickCheckUpdate()
            }
            else -> Unit
        }
    }

    override fun onClickSettingOptionWithIcon(item: SettingOptionWithIconItem) {
        if (!checkInternetBeforeAction(item.mainSettingOption) {
                onClickSettingOptionWithIcon(item = item)
            }) {
            return
        }
        when (item.mainSettingOption) {
            MainSettingOption.CONNECT_WITH_FACEBOOK -> {
                onClickConnectWithFacebook()
            }

            MainSettingOption.CONNECT_WITH_LINE -> {
                onClickConnectWithLine()
            }

            MainSettingOption.CONNECT_WITH_APPLE -> {
                onClickConnectWithApple()
            }

            else -> Unit
        }
    }

    override fun onClickSettingOptionWithSwitchImg(item: SettingOptionWithSwitchItem) {
        onClickSettingOptionWithSwitch(item)
    }

    override fun onClickSettingOptionInfo(item: SettingOptionWithSwitchItem, view: ImageView) {

    }

    fun checkInternetBeforeAction(
        option: MainSettingOption,
        onConfirm: (() -> Unit)?,
    ): Boolean {
        // Proceeds when the device is online, or when the option does not need the network at all.
        // Only otherwise is the action blocked and false returned.
        if (view.isInternetAvailable()
            || !option.isUseInternet()
        ) {
            return true
        }

        val showWarning = {
            view.showAlertMessage("No internet connection. Cannot connect to server")

        }

        // E-ink devices get a chance to enable Wi-Fi and retry through onConfirm. A null onConfirm
        // becomes a no-op, so confirming then does nothing. Other devices only see the warning.
        if (AppConfig.isEinkDevice) {
            view.handleEinkActionRequirementWiFi(
                showWarning,
                onConfirm ?: {}
            )
        } else {
            showWarning()
        }

        return false
    }

    override fun onClickConnectWithFacebook() {
        if (AppContainer.settingManager.isFacebookMatched) {

        } else {
            // The pin-lock listener is cleared and the app lock disabled before the external login
            // flow starts. Each Facebook callback below (cancel, match success, match failure)
            // sets lockEnabled back to true.
            BaseActivity.setListener(null)
            LockManager.getInstance().lockEnabled = false
            // This inner check repeats the outer condition, which was already false, so only the
            // linking branch can run here.
            if (AppContainer.settingManager.isFacebookMatched) {
                view.showMessageDialog(
                    "Facebook Info.",
                    "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
                )
            } else {
                view.showProgressDialog(
                    "Facebook Linking",
                    "Linking Readerly account with Facebook...Please wait.",
                    true,
                    false
                )

                view.connectWithFacebook()
            }
        }
    }

    fun logOutOfFacebook() {
        FacebookManager.getInstance().logOut()
        view.logout()
    }

    override fun onLoginSuccess(result: String?) {
        facebookListener.onLoginSuccess(result)
    }

    fun checkLockAndLogout() {
        view.setCurrentMenu("mybook")
        when {
            // When a passcode is set, the view must confirm it before logout. Otherwise logout,
            // including the Facebook logout, happens at once. The shelf menu is selected in both
            // cases.
            LockManager.getInstance().appLock.isPasscodeSet -> {
                view.requestPasscodeBeforeLogout()
            }
            else -> logOutOfFacebook()
        }
    }


    override fun onUserCancel() {
        view.hideProgressDialog()
        LockManager.getInstance().lockEnabled = true
    }

    override fun onMatchFBFailed(error: String?, result: JSONObject?) {
        view.hideProgressDialog()
        view.refreshFacebookStatus()
        // A null error becomes an empty string. That matches none of the codes and falls through
        // to the generic message.
        handleFacebookMatchFailure(error.orEmpty())
        LockManager.getInstance().lockEnabled = true
    }

    override fun onLoginFailed(error: LoginResult.Failure?) {
        facebookListener.onLoginFailed(error)
    }

    override fun onMatchFBSuccess(result: JSONObject?) {
        view.hideProgressDialog()
        view.refreshFacebookStatus()
        handleFacebookMatchSuccess()
        LockManager.getInstance().lockEnabled = true
    }

    fun handleFacebookMatchFailure(error: String) {
        when {
            // Errors are matched by substring, so the order of these checks matters for any
            // message that contains more than one code. An "already matched" error is treated as
            // success, and the local flag is set only if it was not set before. A repeat of this
            // error shows nothing.
            error.contains("USERuserMatchUserToFBUserIsAlreadyMatch") -> {
                if (!AppContainer.settingManager.isFacebookMatched) {
                    AppContainer.settingManager.setFacebookMatched(true)
                    view.showMessageDialog(
                        "Facebook Info.",
                        "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
                    )
                    view.updateStorageOption(reloadHomeBookShelfList = true)
                }
            }
            error.contains("USERuserMatchUserToFBDuplicateFacebookId") -> view.showMessageDialog(
                "Facebook Linking Problem",
                "Your Facebook account was already used, Please login to other Facebook account and try again"
            )
            error.contains("USERuserMatchUserToFBInvalidInputFacebookToken") -> view.showMessageDialog(
                "Facebook Linking Problem",
                "No Facebook Information (token) Found !"
            )
            // For both Facebook app-id mismatch errors, the Facebook session is logged out first,
            // so the next attempt starts a fresh login.
            error.contains("USERuserMatchUserToFBNotFoundAppIdFromFacebookToken") -> {
                FacebookManager.getInstance().logOut()
                view.showAlertMessage("Fail to login, please try again.")
            }
            error.contains("USERuserMatchUserToFBFBAppIdDontMatchAppId") -> {
                FacebookManager.getInstance().logOut()
                view.showAlertMessage("Fail to login, please try again.")
            }
            else -> view.showAlertMessage("Fail to login, $error")
        }
    }

    fun handleFacebookMatchSuccess() {
        // The match is recorded on the global user profile here, while the "already matched" error
        // path writes it to settingManager. Facebook login is enabled only on this success path.
        val user = GlobalVariables.getCurrentUserProfile()
        user.setFacebookMatched(true)

        view.showMessageDialog(
            "Facebook Info.",
            "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
        )
        view.updateStorageOption(reloadHomeBookShelfList = true)

        AppContainer.settingManager.setFacebookLoginEnabled(true)
    }
}
