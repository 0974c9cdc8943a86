/*
 * Builds the settings screen's rows from the current user and stored settings, and turns row taps,
 * switch toggles and dialog choices into settings writes and view calls. getSettingItems puts a
 * profile header first, then a titled section from createItems for each non-empty option list,
 * then a footer. The click entry points switch on MainSettingOptions and hand off to narrower
 * handlers, some of which first pass through checkInternetBeforeAction. Apple matching, picture
 * upload and update checks run in coroutine scopes and touch the view from UiScope. Facebook
 * linking turns the app lock off, and the IMyFacebookManagerListener callbacks turn it back on
 * after refreshing the list.
 */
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
import unnamed.AppLogger
import unnamed.CheckLatestAppVer
import unnamed.DateTimeUtils
import unnamed.FeatureFlags
import unnamed.GlobalVariables
import unnamed.IoScope
import unnamed.LanguageType
import unnamed.LocalizationHelper
import unnamed.LockManager
import unnamed.FacebookLoginUseCase
import unnamed.UiScope
import unnamed.MainSettingOptions
import unnamed.ServiceLocator
import unnamed.MobileNetworkMode
import unnamed.ReadingFormat
import unnamed.ReadingMode
import unnamed.ResourceUtils
import unnamed.SettingFooterItem
import unnamed.SettingOptionItem
import unnamed.SettingDialogItem
import unnamed.SettingOptionWithIconItem
import unnamed.SettingOptionWithSwitchItem
import unnamed.SettingProfileHeaderItem
import unnamed.SettingTitleItem
import unnamed.ShelfSort
import unnamed.SortMode
import unnamed.stringId
import unnamed.StorageUtil
import unnamed.launchTask

/**
 * Presenter for the settings screen. It keeps a reference to the view for its whole life and calls
 * billingManager.reconnect as soon as it is constructed.
 */
class SettingPresenterImpl(
    val view: ISettingView,
    private val billingManager: BillingManager
) : ISettingPresenter, IMyFacebookManagerListener {

    /**
     * Only onLoginSuccess and onLoginFailed are passed on to this listener; the match, cancel and
     * failure callbacks are handled in this class.
     */
    private val facebookListener: BaseMyFacebookManagerListener = BaseMyFacebookManagerListener()
    /**
     * Counts consecutive taps on the app version row. resetTapCountRunnable sets it back to zero
     * once taps stop.
     */
    private var tapCount: Int = 0
    /**
     * The check in onClickAppVersion is ++tapCount > maxTapCount, so the dialog opens on the sixth
     * quick tap, not the fifth.
     */
    private val maxTapCount: Int = 5
    /**
     * Longest gap allowed between two taps before the count starts over. Each tap cancels the
     * pending reset and posts a new one with this delay.
     */
    private val tapResetDelayMs: Long = 1000
    /**
     * Kept as one instance so that mainHandler.removeCallbacks can find and cancel the reset that
     * is already queued.
     */
    private val resetTapCountRunnable: Runnable = Runnable { tapCount = 0 }
    /**
     * Read and written only inside UiScope tasks in loginWithApple, so all checks and updates
     * happen on the same scope.
     */
    private var matchInProgress: Boolean = false
    /**
     * Bound to the main looper, so the tap reset runs on the main thread, the same thread that
     * changes tapCount.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    init {
        // Runs once, when the presenter is built, before any method can be called.
        billingManager.reconnect()
    }

    /**
     * Links the signed-in user to an Apple account with the given token and code, then maps the
     * result to a dialog or an alert.
     */
    override fun loginWithApple(
        appleIdToken: String,
        appleCode: String) {
        UiScope.launchTask {
            // The flag is checked and set inside the main-scope task, so repeated taps are turned
            // away while a match is pending. It is cleared once the match call returns, so a
            // later attempt can run.
            if (matchInProgress) return@launchTask

            matchInProgress = true

            // The task suspends here until the user manager answers. matchInProgress stays true
            // the whole time.
            val result = AppContainer.userManager().matchUserToApple(appleCode, appleIdToken)
            matchInProgress = false

            // The list is refreshed on success and on failure alike, so the Apple row shows the
            // latest match state before any message appears.
            view.refreshList()

            // Each known failure gets its own message. Error also shows its description, and any
            // other failure shows only the header.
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

                    is UserMatchUserToApple.Fail.Error -> {
                        // The header and the server description are joined with ": ", for example
                        // "<header>: token expired".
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
                    UserMatchUserToApple.Fail.NetworkFail -> {
                        view.showMessageDialog(
                            ResourceUtils.getString(R.string.apple_connecting_error_header),
                            "Network Error"
                        )
                    }

                    else -> {
                        // Catches failure values that the branches above do not name, so every
                        // failure shows something to the user.
                        view.showAlertMessage(
                            ResourceUtils.getString(R.string.apple_connecting_error_header)
                        )
                    }
                }
            } else {
                // needRefresh = true redraws the rows, so the Apple row shows as matched before
                // the success dialog opens.
                view.notifyItem(needRefresh = true)
                view.showMessageDialog(
                    "Apple Matching",
                    LocalizationHelper.getLocalizedString(R.string.apple_successfully_connected)
                )
            }
        }
    }

    /**
     * Uploads a new profile picture on the IO scope and reports back on the UI scope. onSuccess
     * runs only after the view has been told to refresh.
     */
    override fun uploadImageProfile(
        uri: Uri?,
        context: Context?,
        onSuccess: () -> Unit
    ) {
        IoScope.launchTask {
            // A null uri is replaced with Uri.EMPTY, so the upload call is made anyway and the
            // server decides whether the file is valid.
            val result = AppContainer.userManager().userEditProfilePicture(uri ?: Uri.EMPTY)
            result
                .onSuccess {
                    // The result callbacks run on the IO task, so every view call inside them is
                    // sent back to UiScope first.
                    UiScope.launchTask {
                        view.notifyItem(needRefresh = true)
                        onSuccess()
                    }
                }.onFail { failType ->
                    UiScope.launchTask {
                        when (failType) {
                            // An invalid token only puts the content back on screen, with no
                            // dialog. Every other named failure shows a message with an empty
                            // title.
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
                                    ResourceUtils.getString(R.string.book_detail_error_network_error)
                                )
                            }

                            else -> Unit
                        }
                    }
                }
        }
    }

    /**
     * Builds the full adapter list again on each call from the current user and the settings menu.
     */
    override fun getSettingItems(): List<IBaseAdapterItemWithDiffCallback> {
        val currentUser = AppContainer.userManager().getCurrentUser()
        val items = mutableListOf<IBaseAdapterItemWithDiffCallback>()
            .apply {
                // When no user is signed in, each header value is null before
                // ResourceUtils.orDefault is applied. The user manager is asked for the image URL
                // and username only when a user exists.
                val profileImgUrl = ResourceUtils.orDefault(currentUser?.let { AppContainer.userManager().getCurrentUserProfileImageUrl(false) })
                val authStatus = ResourceUtils.orDefault(currentUser?.getEmail())
                val userId = ResourceUtils.orDefault(
                    if (currentUser != null) AppContainer.userManager().getUsername() else null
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
                // The account options come straight after the header with no title row. Each later
                // list gets a title only if it has options. For example, an empty readerList adds
                // neither the reader title nor any reader rows.
                addAll(createItems(AppContainer.settings().getSettingMenu().accountList.getOptions()))
                if (AppContainer.settings().getSettingMenu().profileList.getOptions().isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_profile)))
                    addAll(createItems(AppContainer.settings().getSettingMenu().profileList.getOptions()))
                }
                if (AppContainer.settings().getSettingMenu().readerList.getOptions().isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_reader)))
                    addAll(createItems(AppContainer.settings().getSettingMenu().readerList.getOptions()))
                }
                if (AppContainer.settings().getSettingMenu().myshelfList.getOptions().isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_my_shelf)))
                    addAll(createItems(AppContainer.settings().getSettingMenu().myshelfList.getOptions()))
                }
                if (AppContainer.settings().getSettingMenu().advanceList.getOptions().isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_advance)))
                    addAll(createItems(AppContainer.settings().getSettingMenu().advanceList.getOptions()))
                }
                if (AppContainer.settings().getSettingMenu().generalList.getOptions().isNotEmpty()) {
                    add(SettingTitleItem(LocalizationHelper.getLocalizedString(R.string.setting_title_general)))
                    addAll(createItems(AppContainer.settings().getSettingMenu().generalList.getOptions()))
                }

                // The footer is always the last row, even when every option list is empty.
                add(SettingFooterItem())
            }

        // Returns a read-only copy, so callers cannot add to the list that was built here.
        return items.toList()
    }

    /**
     * Maps each option to one adapter item in the same order. A null list gives an empty result.
     */
    override fun createItems(mainSettingOptions: List<MainSettingOptions>?): List<IBaseAdapterItemWithDiffCallback> =
        mutableListOf<IBaseAdapterItemWithDiffCallback>().apply {
            addAll(
                mainSettingOptions?.map<MainSettingOptions, IBaseAdapterItemWithDiffCallback> { option ->
                    when (option) {
                        // The three account-link rows carry an icon and the stored matched flag,
                        // which the view can use to show the link state.
                        MainSettingOptions.CONNECT_WITH_FACEBOOK -> {
                            SettingOptionWithIconItem(
                                ResourceUtils.getDrawable(R.mipmap.ic_share_facebook)!!,
                                AppContainer.settings().isFacebookMatched,
                                option
                            )
                        }

                        MainSettingOptions.CONNECT_WITH_LINE -> {
                            SettingOptionWithIconItem(
                                ResourceUtils.getDrawable(R.mipmap.ic_share_line)!!,
                                AppContainer.settings().isLineMatched,
                                option
                            )
                        }

                        MainSettingOptions.CONNECT_WITH_APPLE -> {
                            SettingOptionWithIconItem(
                                ResourceUtils.getDrawableFromAttr(R.attr.app_theme_apple_icon_matching),
                                AppContainer.settings().isAppleMatched,
                                option
                            )
                        }

                        // The switch is shown as on when isVerticalScroll is false.
                        // onClickSetVerticalScrollReader flips the stored value, so a tap and the
                        // switch stay in step.
                        MainSettingOptions.VERTICAL_SCREEN -> {
                            SettingOptionWithSwitchItem(
                                !AppContainer.settings().isVerticalScroll,
                                option
                            )
                        }

                        MainSettingOptions.INVERT_BACKGROUND_WHITE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isInvertBackgroundColorPdf,
                                option
                            )
                        }

                        MainSettingOptions.SHOW_RED_LINE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isShowHorizontalRedLinePdf,
                                option
                            )
                        }

                        MainSettingOptions.SYNC_ALL_READING_PAGE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isSyncReadingPage,
                                option
                            )
                        }

                        MainSettingOptions.SHOW_HIDE_PAGE -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isShowEpubPageNumber,
                                option
                            )
                        }

                        MainSettingOptions.CHANGE_PAGE_BY_VOLUME -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isChangePageByVolume,
                                option
                            )
                        }

                        // The dialog value falls back to SORT_BY_RECENT_ACTIVITY when no sort mode
                        // is stored. The title reads the stored mode's string id directly.
                        MainSettingOptions.SORT_MY_SHELF -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(AppContainer.settings().currentSortMode.stringId),
                                itemValue = SettingDialogItem.SortShelf.from(
                                    AppContainer.settings().currentSortMode ?: SortMode.SORT_BY_RECENT_ACTIVITY)
                                ,
                                mainSettingOption = option
                            )
                        }

                        // With no stored series sort mode, both the title and the dialog value use
                        // SAME_AS_SHELF.
                        MainSettingOptions.SORT_BOOK_SERIES -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(
                                    AppContainer.settings()
                                        .seriesSortMode?.stringId ?: ShelfSort.SAME_AS_SHELF.stringId
                                ),

                                itemValue = SettingDialogItem.SortBookSeries.from(
                                    AppContainer.settings().seriesSortMode ?: ShelfSort.SAME_AS_SHELF),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOptions.LOCK_SCREEN_PASSWORD -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isLockScreenPassword,
                                option
                            )
                        }

                        MainSettingOptions.SYNC_ALL_SHELF_STATUS -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isSyncAllShelfStatus,
                                option
                            )
                        }

                        // Because && binds tighter than ||, the row is enabled only when neither
                        // case holds. For example, sdCardRequiresLogin = true, logged in, storage
                        // present gives !(false || false) = enabled. Logged out with the same
                        // settings gives !(true || false) = disabled.
                        MainSettingOptions.MOVE_TO_SDCARD_STORAGE -> {
                            // Disabled when login is required but missing, or when no external storage exists
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isMoveToSdCardStorage,
                                option,
                                isEnabled = !(AppConfig.sdCardRequiresLogin && !AppContainer.userManager().isLoggedIn()
                                        || !StorageUtil.hasExternalStorage())
                            )
                        }

                        MainSettingOptions.DOWNLOAD_MANAGER -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isDownloadManagerEnabled,
                                option
                            )
                        }

                        // A stored language of 0 shows Thai, and any other value shows English,
                        // both in the title and in the preselected dialog value.
                        MainSettingOptions.LANGUAGE -> {
                            SettingOptionItem(
                                title = LocalizationHelper.getLocalizedString(if (AppLogger.getLanguage() == 0) R.string.thai_language else R.string.english_language),
                                itemValue = SettingDialogItem.Language.from(
                                    if (AppLogger.getLanguage() == 0) LanguageType.CHANGE_LANGUAGE_THAI else LanguageType.CHANGE_LANGUAGE_ENG
                                ),
                                mainSettingOption = option,
                            )
                        }

                        // The title is the toString of the mapped MobileNetworkMode, and the same
                        // mode is preselected in the dialog.
                        MainSettingOptions.MOBILE_NETWORK -> {
                            SettingOptionItem(
                                title = MobileNetworkMode.from(AppContainer.settings().mobileNetwork).toString(),
                                itemValue = SettingDialogItem.MobileNetwork.from(
                                    MobileNetworkMode.from(AppContainer.settings().mobileNetwork)),
                                mainSettingOption = option
                            )
                        }

                        // The PDF and EPUB refresh rows use the same dialog item type. They differ
                        // only in which stored count they read.
                        MainSettingOptions.REFRESH_EINK_SCREEN_PDF -> {
                            SettingOptionItem(
                                title = ReadingMode.from(AppContainer.settings().refreshPageCountPdf).toString(),
                                itemValue = SettingDialogItem.RefreshPageCount.from(
                                    ReadingMode.from(AppContainer.settings().refreshPageCountPdf)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOptions.REFRESH_EINK_SCREEN_EPUB -> {
                            SettingOptionItem(
                                title = ReadingMode.from(AppContainer.settings().refreshPageCountEpub).toString(),
                                itemValue = SettingDialogItem.RefreshPageCount.from(
                                    ReadingMode.from(AppContainer.settings().refreshPageCountEpub)),
                                mainSettingOption = option
                            )
                        }

                        // The stored format value is mapped through ReadingFormat.fromValue for
                        // both the title and the dialog value.
                        MainSettingOptions.PREFERRED_READING_FORMAT -> {
                            SettingOptionItem(
                                title = ReadingFormat.fromValue(AppContainer.settings().preferredReadingFormat).toString(),
                                itemValue = SettingDialogItem.PreferredReadingFormat.from(
                                    ReadingFormat.fromValue(AppContainer.settings().preferredReadingFormat)),
                                mainSettingOption = option
                            )
                        }

                        MainSettingOptions.KEEP_SCREEN_ON -> {
                            SettingOptionWithSwitchItem(
                                AppContainer.settings().isKeepScreenOn,
                                option
                            )
                        }

                        else -> {
                            // Options with no branch above, such as LOGOUT or CONTACT_US, become
                            // plain rows with no title text and no dialog value.
                            // onClickSettingOption handles their taps.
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

    /**
     * The order of this list is the order of the sort dialog entries. The same holds for the other
     * option lists below.
     */
    override fun getSortMyShelfOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.SortShelf.RecentActivity,
            SettingDialogItem.SortShelf.Title,
            SettingDialogItem.SortShelf.Author,
            SettingDialogItem.SortShelf.PurchaseDate
        )
    }

    override fun getSortBookSeriesOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.SortBookSeries.SameAsShelf,
            SettingDialogItem.SortBookSeries.Ascending,
            SettingDialogItem.SortBookSeries.Descending
        )
    }

    override fun getPreferredReadingFormatOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.PreferredReadingFormat.Epub,
            SettingDialogItem.PreferredReadingFormat.Pdf,
            SettingDialogItem.PreferredReadingFormat.NoPreference
        )
    }

    override fun getLanguageOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.Language.Thai,
            SettingDialogItem.Language.English
        )
    }

    override fun getMobileNetworkOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.MobileNetwork.Always,
            SettingDialogItem.MobileNetwork.AskFirst,
            SettingDialogItem.MobileNetwork.Never
        )
    }

    /**
     * Eight refresh intervals, from never up to every twenty pages.
     */
    override fun getRefreshPageCountOptions(): List<SettingDialogItem> {
        return listOf(
            SettingDialogItem.RefreshPageCount.Never,
            SettingDialogItem.RefreshPageCount.EveryPage,
            SettingDialogItem.RefreshPageCount.EveryTwoPages,
            SettingDialogItem.RefreshPageCount.EveryThreePages,
            SettingDialogItem.RefreshPageCount.EveryFivePages,
            SettingDialogItem.RefreshPageCount.EveryTenPages,
            SettingDialogItem.RefreshPageCount.EveryFifteenPages,
            SettingDialogItem.RefreshPageCount.EveryTwentyPages
        )
    }

    /**
     * Each toggle below reads the stored flag and writes its opposite. The switch item's own
     * checked state is set separately, in onClickSettingOptionWithSwitch.
     */
    override fun onClickSetVerticalScrollReader() {
        AppContainer.settings()
            .setVerticalScroll(!AppContainer.settings().isVerticalScroll)
    }

    override fun onClickSetInvertBackgroundColorPDF() {
        AppContainer.settings()
            .setInvertBackgroundColorPdf(!AppContainer.settings().isInvertBackgroundColorPdf)
    }

    override fun onClickSetShowHorizontalRedLinePDF() {
        AppContainer.settings()
            .setShowHorizontalRedLinePdf(!AppContainer.settings().isShowHorizontalRedLinePdf)
    }

    override fun onClickSyncReadingPage() {
        AppContainer.settings().setSyncReadingPage(
            !AppContainer.settings().isSyncReadingPage
        )
    }

    override fun onClickShowEpubPageNumber() {
        AppContainer.settings()
            .setShowEpubPageNumber(!AppContainer.settings().isShowEpubPageNumber)
    }

    override fun onClickChangePageByVolume() {
        AppContainer.settings().setChangePageByVolume(
            !AppContainer.settings().isChangePageByVolume
        )
    }

    /**
     * The stored lock flag is not changed here. The only effect is view.showEmptyState.
     */
    override fun onClickLockScreenPassword() {
        view.showEmptyState()
    }

    override fun onClickSyncMyShelf() {
        openMyBook()
    }

    /**
     * Shows a toast and hides the sync progress. No sync work is started here.
     */
    fun openMyBook() {
        view.showToast("mybook")
        view.hideSyncProgress()

    }

    /**
     * Flips the stored flag and then hides the sync progress indicator.
     */
    override fun onClickSyncAllShelfStatus() {
        AppContainer.settings().setSyncAllShelfStatus(
            !AppContainer.settings().isSyncAllShelfStatus
        )

        view.hideSyncProgress()
    }

    override fun onClickSetDownloadManager() {
        AppContainer.settings()
            .setDownloadManagerEnabled(!AppContainer.settings().isDownloadManagerEnabled)
    }

    override fun onClickKeepScreenOn() {
        AppContainer.settings().setKeepScreenOn(!AppContainer.settings().isKeepScreenOn)
    }

    /**
     * Nothing is written to settings here. The view gets the opposite of the current flag,
     * together with the row item, and decides what happens next.
     */
    override fun onClickMoveToSdCardStorage(item: SettingOptionWithSwitchItem) {
        view.updateStorageOption(
            !AppContainer.settings().isMoveToSdCardStorage,
            item
        )
    }

    /**
     * Choices that are not Language items are ignored. ENG stores true and Thai stores false, and
     * the list is redrawn so the language row's title changes.
     */
    override fun onClickSelectLanguage(languageSelect: SettingDialogItem) {
        if (languageSelect is SettingDialogItem.Language) {
            AppContainer.settings()
                .setEnglishLanguage(languageSelect.type == LanguageType.CHANGE_LANGUAGE_ENG)

            view.notifyItem(needRefresh = true)
        }
    }

    /**
     * Uses notifyItem's default argument, while the other dialog handlers pass needRefresh = true.
     */
    override fun onClickSelectSortShelf(sortMode: SettingDialogItem) {
        if (sortMode is SettingDialogItem.SortShelf) {
            AppContainer.settings().setCurrentSortMode(sortMode.type)

            view.notifyItem()
        }
    }

    override fun onClickSelectSortBookSeries(sortMode: SettingDialogItem) {
        if (sortMode is SettingDialogItem.SortBookSeries) {
            AppContainer.settings().setSeriesSortMode(sortMode.type)

            view.notifyItem(needRefresh = true)
        }
    }

    /**
     * The account rows from here to onClickMyMebCoin each forward to one view call and do not read
     * or write any settings.
     */
    override fun onClickMyOrderHistory() {
        view.showStorageChangeError()
    }

    override fun onClickMySubscription() {
        view.showScannerScreen()
    }

    override fun onClickMyPrivilege() {
        view.showPasswordChangeScreen()
    }

    override fun onClickMyDevice() {
        view.showMyDevice()
    }

    override fun onClickMyTheOne() {
        view.showDeleteAccountConfirm()
    }

    override fun onClickMyMebCoin() {
        view.showTermsOfService()
    }

    /**
     * Does nothing when there is no access token. The member code may be null when no current user
     * is loaded.
     */
    override fun onClickMyMebStamp() {
        val token = AppContainer.userManager().getAccessToken()
        if (token != null) {
            val user = AppContainer.userManager().getCurrentUser()
            view.showAccountInfo(
                token,
                "YOUR_STAMP_APP_KEY",
                user?.getMemberCode()
            )
        }
    }

    override fun onClickMyBuffet() {
        view.showRestartPrompt()
    }

    override fun onClickScanner() {
        view.showToast("scanner")
    }

    override fun onClickEditProfile() {
        view.showLogoutConfirm()
    }

    /**
     * The parameter named view hides the presenter's view property, so this.view is needed to
     * reach the screen.
     */
    override fun onClickEditImageProfile(view: View) {
        this.view.showLanguageMenu(view)
    }

    override fun onClickNotificationSetting() = view.showNotificationSettings()

    override fun onClickChangePassword() {
        view.showFacebookLinkError()
    }

    override fun onClickRegister() {
        view.showRegisterScreen()
    }

    /**
     * Login and logout both go through checkLockAndLogout.
     */
    override fun onClickLogin() {
        checkLockAndLogout()
    }

    override fun onClickLogout() {
        checkLockAndLogout()
    }

    /**
     * An already matched Line account does nothing. Otherwise view.finishScreen is called.
     */
    override fun onClickConnectWithLine() {
        if (AppContainer.settings().isLineMatched) {
        } else
            view.finishScreen()
    }

    /**
     * The Apple login screen opens only while the account is not matched. A matched account does
     * nothing.
     */
    override fun onClickConnectWithApple() {
        if (AppContainer.settings().isAppleMatched) {
        } else {
            view.showAppleLogin()
        }
    }

    override fun onClickContactUs() {
        view.showBackupDialog()

    }

    override fun onClickRateUs() {
        view.onClickRateUs()
    }

    /**
     * For example, six taps less than one second apart: each of taps 1 to 5 cancels the queued
     * reset and posts a new one; tap 6 makes tapCount 6 > 5, opens the dialog and posts an
     * immediate reset. A pause longer than tapResetDelayMs lets the reset run and the count starts
     * again from zero.
     */
    override fun onClickAppVersion() {
        mainHandler.removeCallbacks(resetTapCountRunnable)

        if (++tapCount > maxTapCount) {
            view.showRequestDeleteDatabaseDialog()
            mainHandler.post(resetTapCountRunnable)
        } else {
            mainHandler.postDelayed(resetTapCountRunnable, tapResetDelayMs)
        }
    }

    override fun onClickRefreshBookThumbnails() {
        refreshThumbnails()
    }

    fun refreshThumbnails() {
        view.refreshThumbnails()
    }
    /**
     * Reached from the APP_VERSION row in onClickSettingOption.
     */
    private fun onClickCheckUpdate() {
        checkAutoUpdate()
    }
    /**
     * Shows a checking dialog, asks the update manager for the latest version on the IO scope,
     * then reports on the UI scope.
     */
    fun checkAutoUpdate() {
        GlobalVariables.logD("SettingPresenterImpl", "checkAutoUpdate")
        IoScope.launchTask {
            // withContext switches to the UI context and waits, so the dialog is on screen before
            // the network call starts.
            withContext(UiScope.coroutineContext) {
                view.showConfirmDialog("Check Update", "checking for latest version", true, false)
            }
            // The call suspends the IO task. The list is refreshed afterwards whatever the
            // outcome.
            val result = ServiceLocator.updateManager().checkAutoUpdate(true)
            withContext(UiScope.coroutineContext) {
                view.refreshList()
            }
            // The failure sets map to messages: Unauthorized only restores the content; up to
            // date, no data and unsupported OS all say the app is current; a network error or a
            // null failure says the server could not be reached.
            if (result.isFailure) {
                GlobalVariables.logD("SettingPresenterImpl", "checkAutoUpdate fail")
                when (result.failure) {
                    CheckLatestAppVer.UpdateFailure.Unauthorized -> {
                        UiScope.launchTask {
                            view.showContent()
                        }
                    }

                    CheckLatestAppVer.UpdateFailure.UpToDate,
                    CheckLatestAppVer.UpdateFailure.NoUpdateData,
                    CheckLatestAppVer.UpdateFailure.UnsupportedOs -> {
                        UiScope.launchTask {
                            view.showAlertMessage("Your app is up to date.")
                        }
                    }

                    CheckLatestAppVer.UpdateFailure.NetworkError,
                    null -> {
                        UiScope.launchTask {
                            view.showAlertMessage("Cannot connect to server, please try again.")
                        }
                    }

                    else -> Unit
                }
            } else {
                GlobalVariables.logD("SettingPresenterImpl", "checkAutoUpdate success")
                // A success with no data ends the task without any further UI.
                val info = result.success ?: return@launchTask
                UiScope.launchTask {
                    GlobalVariables.logD(
                        "SettingPresenterImpl",
                        "checkAutoUpdate showHasNewVersionDialog"
                    )
                    view.showConfirmDialog("Downloading", "downloading installer file...", true, false)
                    // The closing lambda refreshes the list and saves the auto-update timestamp
                    // only when info.needUpdate is false, so an available update is not marked as
                    // checked.
                    view.showConnectDialog(
                        info.needUpdate,
                        info.updateAppUrl,
                        info.directUrl,
                        info.updateAppVer
                    ) {
                        view.refreshList()
                        if (!info.needUpdate) {
                            ServiceLocator.updateManager()
                                .setAutoUpdateTimestamp(DateTimeUtils.now())
                        }
                        GlobalVariables.logD("SettingPresenterImpl", "checkAutoUpdate done")
                    }
                }
            }
        }
    }
    /**
     * Stores the raw value of the chosen format, and ignores items of any other dialog type.
     */
    override fun onClickSetPreferredReadingFormat(preferredReadingFormatType: SettingDialogItem) {
        if (preferredReadingFormatType is SettingDialogItem.PreferredReadingFormat) {
            AppContainer.settings().setPreferredReadingFormat(
                preferredReadingFormatType.type.value
            )

            view.notifyItem(needRefresh = true)
        }
    }

    /**
     * The current user, which may be null, is passed along with the chosen mode's value.
     */
    override fun onClickSetMobileNetwork(MobileNetworkType: SettingDialogItem) {
        if (MobileNetworkType is SettingDialogItem.MobileNetwork) {
            AppContainer.settings()
                .setMobileNetwork(
                    AppContainer.userManager().getCurrentUser(),
                    MobileNetworkType.type.value
                )

            view.notifyItem(needRefresh = true)
        }
    }

    /**
     * The flag is true for the PDF row and false for the EPUB row, so one setter serves both
     * stored counts.
     */
    override fun onClickSetRefreshPageCount(
        item: SettingDialogItem,
        refreshScreenType: MainSettingOptions
    ) {
        if (item is SettingDialogItem.RefreshPageCount) {
            AppContainer.settings()
                .setRefreshPageCount(
                    item.type.value,
                    refreshScreenType == MainSettingOptions.REFRESH_EINK_SCREEN_PDF
                )

            view.notifyItem(needRefresh = true)
        }
    }

    /**
     * Clears every feature flag first, then asks the view to show its empty state.
     */
    override fun reloadSettings() {
        FeatureFlags.getInstance().clear()

        view.showEmptyState()

    }

    /**
     * Sends a dialog choice to the setter for its option. Each setter checks the item's subtype
     * itself, and options not listed here are ignored.
     */
    override fun onClickDialogSettingOption(
        item: SettingDialogItem,
        mainSettingOptions: MainSettingOptions
    ) {
        when (mainSettingOptions) {
            MainSettingOptions.LANGUAGE -> {
                onClickSelectLanguage(item)
            }

            MainSettingOptions.SORT_MY_SHELF -> {
                onClickSelectSortShelf(item)
            }

            MainSettingOptions.SORT_BOOK_SERIES -> {
                onClickSelectSortBookSeries(item)
            }

            MainSettingOptions.PREFERRED_READING_FORMAT -> {
                onClickSetPreferredReadingFormat(item)
            }

            MainSettingOptions.REFRESH_EINK_SCREEN_PDF -> {
                onClickSetRefreshPageCount(item, mainSettingOptions)
            }

            MainSettingOptions.REFRESH_EINK_SCREEN_EPUB -> {
                onClickSetRefreshPageCount(item, mainSettingOptions)
            }

            MainSettingOptions.MOBILE_NETWORK -> {
                onClickSetMobileNetwork(item)
            }

            else -> Unit
        }
    }

    /**
     * Keeps the switch item's checked state in step and then flips the matching stored setting.
     */
    override fun onClickSettingOptionWithSwitch(
        item: SettingOptionWithSwitchItem,
        swItem: SwitchButton?
    ) {
        // If the action needs a connection that is not there, it stops here. The lambda calls this
        // method again with the same arguments if the view later confirms.
        if (!checkInternetBeforeAction(item.mainSettingOption) {
                onClickSettingOptionWithSwitch(item = item, swItem = swItem)
            }) {
            return
        }

        // Without a switch widget the item's state is flipped, with null counted as false, so null
        // becomes true. With a widget, its current checked value is copied.
        if (swItem == null) {
            item.checkedState.set(!(item.checkedState.get() ?: false))
        } else {
            item.checkedState.set(swItem.isChecked())
        }

        when (item.mainSettingOption) {
            MainSettingOptions.VERTICAL_SCREEN -> {
                onClickSetVerticalScrollReader()
            }

            MainSettingOptions.INVERT_BACKGROUND_WHITE -> {
                onClickSetInvertBackgroundColorPDF()
            }

            MainSettingOptions.SHOW_RED_LINE -> {
                onClickSetShowHorizontalRedLinePDF()
            }

            MainSettingOptions.SYNC_ALL_READING_PAGE -> {
                onClickSyncReadingPage()
            }

            MainSettingOptions.SHOW_HIDE_PAGE -> {
                onClickShowEpubPageNumber()
            }

            MainSettingOptions.CHANGE_PAGE_BY_VOLUME -> {
                onClickChangePageByVolume()
            }

            MainSettingOptions.LOCK_SCREEN_PASSWORD -> {
                onClickLockScreenPassword()
            }

            MainSettingOptions.SYNC_ALL_SHELF_STATUS -> {
                onClickSyncAllShelfStatus()
            }

            MainSettingOptions.DOWNLOAD_MANAGER -> {
                onClickSetDownloadManager()
            }

            MainSettingOptions.MOVE_TO_SDCARD_STORAGE -> {
                // The only switch handler that receives the item, because
                // onClickMoveToSdCardStorage passes it on to the view.
                onClickMoveToSdCardStorage(item)
            }

            MainSettingOptions.KEEP_SCREEN_ON -> {
                onClickKeepScreenOn()
            }

            else -> Unit
        }
    }

    /**
     * Opens the choice popup anchored to the tapped view, with the row's current value and option.
     */
    override fun onClickSettingOptionShowPopupDialog(
        view: View,
        item: SettingDialogItem?,
        mainSettingOptions: MainSettingOptions
    ) {
        this.view.showPopupDialog(view, item, mainSettingOptions)
    }

    override fun onClickSettingOptionShowPopupDialogInfo(
        view: View,
        messageInfo: String,
    ) {
        this.view.showOptionInfoPopup(view, messageInfo)
    }

    /**
     * Flips the stored EPUB light mode flag. No view call follows.
     */
    override fun onClickEpubLightMode() {
        AppContainer.settings()
            .setEpubLightMode(!AppContainer.settings().isEpubLightMode)
    }

    /**
     * Handles taps on plain rows. Options backed by a dialog open the popup with the row's current
     * itemValue. The rest call their own handlers after the connectivity check.
     */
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
            MainSettingOptions.SYNC_MY_SHELF -> {
                onClickSyncMyShelf()
            }

            MainSettingOptions.EDITPROFILE -> {
                onClickEditProfile()
            }

            MainSettingOptions.CHANGEPASSWORD -> {
                onClickChangePassword()
            }

            MainSettingOptions.NOTIFICATION -> {
                onClickNotificationSetting()
            }

            MainSettingOptions.LOGOUT -> {
                onClickLogout()
            }

            MainSettingOptions.MY_ORDER_HISTORY -> {
                onClickMyOrderHistory()
            }

            MainSettingOptions.MY_SUBSCRIPTION -> {
                onClickMySubscription()
            }

            MainSettingOptions.MY_PRIVILEGE -> {
                onClickMyPrivilege()
            }

            MainSettingOptions.MY_DEVICE -> {
                onClickMyDevice()
            }

            MainSettingOptions.MY_THEONE -> {
                onClickMyTheOne()
            }

            MainSettingOptions.MY_MEBCOIN -> {
                onClickMyMebCoin()
            }

            MainSettingOptions.MY_MEBSTAMP -> {
                onClickMyMebStamp()
            }

            MainSettingOptions.PRODUCT_SCANNER -> {
                onClickScanner()
            }

            MainSettingOptions.SORT_MY_SHELF -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.SORT_BOOK_SERIES -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.LANGUAGE -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.CONTACT_US -> {
                onClickContactUs()
            }

            MainSettingOptions.REGISTER -> {
                onClickRegister()
            }

            MainSettingOptions.LOGIN -> {
                onClickLogin()
            }

            MainSettingOptions.REFRESH_BOOK_THUMBNAIL -> {
                onClickRefreshBookThumbnails()
            }

            MainSettingOptions.MOBILE_NETWORK -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.REFRESH_EINK_SCREEN_PDF -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.REFRESH_EINK_SCREEN_EPUB -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.PREFERRED_READING_FORMAT -> {
                onClickSettingOptionShowPopupDialog(
                    view,
                    item.itemValue,
                    item.mainSettingOption
                )
            }

            MainSettingOptions.RATE_US -> {
                onClickRateUs()
            }

            // This row runs the full update check, not the tap counter in onClickAppVersion.
            MainSettingOptions.APP_VERSION -> {
                onClickCheckUpdate()
            }
            else -> Unit
        }
    }

    /**
     * The icon item keeps its option in settingType, which is used both for the connectivity check
     * and for the dispatch.
     */
    override fun onClickSettingOptionWithIcon(item: SettingOptionWithIconItem) {
        if (!checkInternetBeforeAction(item.settingType) {
                onClickSettingOptionWithIcon(item = item)
            }) {
            return
        }
        when (item.settingType) {
            MainSettingOptions.CONNECT_WITH_FACEBOOK -> {
                onClickConnectWithFacebook()
            }

            MainSettingOptions.CONNECT_WITH_LINE -> {
                onClickConnectWithLine()
            }

            MainSettingOptions.CONNECT_WITH_APPLE -> {
                onClickConnectWithApple()
            }

            else -> Unit
        }
    }

    /**
     * Passes on without a switch widget, so the switch handler decides the checked state from the
     * item.
     */
    override fun onClickSettingOptionWithSwitchImg(item: SettingOptionWithSwitchItem) {
        onClickSettingOptionWithSwitch(item)
    }

    override fun onClickSettingOptionInfo(item: SettingOptionWithSwitchItem, view: ImageView) {

    }

    /**
     * Returns true when the action may go ahead: either view.isScreenVisible() is true or the
     * option does not use the internet. Otherwise it warns and returns false, and the caller
     * stops.
     */
    fun checkInternetBeforeAction(
        option: MainSettingOptions,
        onConfirm: (() -> Unit)?,
    ): Boolean {
        if (view.isScreenVisible()
            || !option.isUseInternet()
        ) {
            return true
        }

        val showWarning = {
            view.showAlertMessage("No internet connection. Cannot connect to server")

        }

        // On e-ink readers the view gets both the warning and the retry, with null turned into a
        // no-op. Other devices only see the warning.
        if (AppConfig.isEinkReader) {
            view.handleEinkActionRequirementWiFi(
                showWarning,
                onConfirm ?: {}
            )
        } else {
            showWarning()
        }

        return false
    }

    /**
     * An account that is already matched does nothing. Otherwise the activity listener is cleared
     * and the app lock is turned off until a Facebook callback turns it back on.
     */
    override fun onClickConnectWithFacebook() {
        if (AppContainer.settings().isFacebookMatched) {

        } else {
            BaseActivity.setListener(null)
            LockManager.getInstance().lockEnabled = false
            // The flag is read again here. When it reads matched, a success dialog is shown;
            // otherwise a progress confirm dialog and a loading dialog are shown.
            if (AppContainer.settings().isFacebookMatched) {
                view.showMessageDialog(
                    "Facebook Info.",
                    "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
                )
            } else {
                view.showConfirmDialog(
                    "Facebook Linking",
                    "Linking Readerly account with Facebook...Please wait.",
                    true,
                    false
                )

                view.showLoadingDialog()
            }
        }
    }

    /**
     * Logs out of Facebook through the shared FacebookManager instance, then hides the keyboard.
     */
    fun logOutOfFacebook() {
        FacebookManager.getInstance().logOut()
        view.hideKeyboard()
    }

    override fun onLoginSuccess(result: String) {
        facebookListener.onLoginSuccess(result)
    }

    /**
     * Always shows the toast first. With a passcode set, the feedback screen opens; otherwise the
     * Facebook session is logged out.
     */
    fun checkLockAndLogout() {
        view.showToast("mybook")
        when {
            LockManager.getInstance().appLock.isPasscodeSet -> {
                view.showFeedbackScreen()
            }
            else -> logOutOfFacebook()
        }
    }


    /**
     * Turns the app lock back on, which onClickConnectWithFacebook had turned off.
     */
    override fun onUserCancel() {
        view.refreshList()
        LockManager.getInstance().lockEnabled = true
    }

    /**
     * A null error becomes empty text, which matches none of the known codes and ends in the
     * generic failure message. The lock is turned back on last.
     */
    override fun onMatchFBFailed(error: String?, result: JSONObject?) {
        view.refreshList()
        view.notifyItem(needRefresh = true)
        handleFacebookMatchFailure(error.orEmpty())
        LockManager.getInstance().lockEnabled = true
    }

    override fun onLoginFailed(error: FacebookLoginUseCase.Failure) {
        facebookListener.onLoginFailed(error)
    }

    /**
     * Refreshes the list, records the match and then turns the lock back on, the same order as the
     * failure path.
     */
    override fun onMatchFBSuccess(result: JSONObject?) {
        view.refreshList()
        view.notifyItem(needRefresh = true)
        handleFacebookMatchSuccess()
        LockManager.getInstance().lockEnabled = true
    }

    /**
     * Matches the server error text by substring, in order, and the first code found decides the
     * response. An already-matched error counts as success only when the local flag was not set
     * yet; if it was set, nothing is shown.
     */
    fun handleFacebookMatchFailure(error: String) {
        when {
            error.contains("USERuserMatchUserToFBUserIsAlreadyMatch") -> {
                if (!AppContainer.settings().isFacebookMatched) {
                    AppContainer.settings().setFacebookMatched(true)
                    view.showMessageDialog(
                        "Facebook Info.",
                        "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
                    )
                    view.notifyItem(needRefresh = true)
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
            // The two app id errors both log out of Facebook, so the next attempt starts a new
            // login.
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

    /**
     * Marks the current user as matched if one is loaded, shows the success dialog, redraws the
     * list and turns on Facebook login.
     */
    fun handleFacebookMatchSuccess() {
        val user = AppContainer.userManager().getCurrentUser()
        user?.setFacebookMatched(true)

        view.showMessageDialog(
            "Facebook Info.",
            "Your account have been successfully linked with Facebook. Now, you can login using Facebook Login feature"
        )
        view.notifyItem(needRefresh = true)

        AppContainer.settings().setFacebookLoginEnabled(true)
    }
}
