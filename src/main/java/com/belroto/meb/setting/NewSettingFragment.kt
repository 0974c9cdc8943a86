/*
 * Settings screen that fills a RecyclerView with setting items taken from a presenter and turns
 * the presenter's callbacks into navigation, dialogs, logins and account actions. onCreateView
 * reads the optional setting-option argument, picks an e-ink or standard presenter, sets up the
 * toolbar and registers with EventBus. onViewCreated then attaches the Facebook listener and the
 * adapter, and onDestroyView removes the listener and the EventBus registration. The list is
 * pulled again from the presenter through notifyItem on resume and on profile or menu events. The
 * loading flag in viewModel2 is switched on by the confirm-style calls and switched off by
 * refreshList or the logout callbacks. onActivityResult sorts results from LINE login, the image
 * picker and cropper, the lock screen and the Facebook manager by request code.
 */
package com.belroto.meb.setting

import android.app.Activity
import android.app.TabActivity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.notification.settings.NotificationSettingsActivity
import com.belroto.meb.pinlock.AppLockActivity
import com.belroto.meb.util.NetworkUtil
import com.belroto.meb.util.migrateStorage.IManageStorageFileDialogPresenter
import com.belroto.meb.util.requireWifiConnection
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.createToolbar
import com.belroto.meb.view.createToolbarEink
import com.belroto.meb.view.dialog.showInvalidTokenDialog
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewModelOfActivity
import com.belroto.meb.view.viewModelOfFragment
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.webview.model.WebViewPageInitialData
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess
import unnamed.AppBarViewModel
import unnamed.AppContainer
import unnamed.AppleSignInCallback
import unnamed.AppleSignInManager
import unnamed.Background
import unnamed.MigrationState
import unnamed.CollapsingAppBarFragment
import unnamed.Constants
import unnamed.CustomDialogFragment
import unnamed.DependencyProvider
import unnamed.ServiceLocator
import unnamed.DialogViewConfiguration
import unnamed.EventBus
import unnamed.FeatureFlags
import unnamed.FragmentSettingBinding
import unnamed.GlobalVariables
import unnamed.ImagePickerHelper
import unnamed.InAppReviewHelper
import unnamed.IoScope
import unnamed.LocalizationHelper
import unnamed.LogoutListener
import unnamed.MigrateStorageEvent
import unnamed.NavigationUri
import unnamed.Navigator
import unnamed.OnDialogDismissListener
import unnamed.OnSettingsChanged
import unnamed.PopupListDialog
import unnamed.ProfileChangedEvent
import unnamed.ResourceUtil
import unnamed.SettingOption
import unnamed.SettingDialogItem
import unnamed.SettingOptionMenuChangedEvent
import unnamed.SettingOptionRouter
import unnamed.SettingTitleItem
import unnamed.SettingViewModel
import unnamed.StorageSettingItem
import unnamed.SettingOptionWithSwitchItem
import unnamed.StorageUtil
import unnamed.SyncHelper
import unnamed.TabContainer
import unnamed.TaskQueue
import unnamed.ThumbnailManager
import unnamed.ToastHelper
import unnamed.ToolbarViewModel
import unnamed.UiScope
import org.greenrobot.eventbus.Subscribe
import unnamed.WebHeaderFactory
import unnamed.ifTrue
import unnamed.launchTask
import unnamed.navigateToMyDevice
import unnamed.orDefault
import unnamed.resString

/**
 * The presenter drives the UI through the ISettingView overrides below, so these methods are
 * called from presenter logic and not only from Android lifecycle code.
 */
class NewSettingFragment : CollapsingAppBarFragment(), ISettingView, OnSettingsChanged {
    /**
     * Created in setupRecyclerView and null before onViewCreated. Until then findItemBySetting,
     * handleNavigationUri and notifyItem's update quietly do nothing.
     */
    private var adapter: BindableRecyclerViewAdapter? = null
    /**
     * Set in createContentView. Every recycler access goes through it with safe calls, so work
     * done before inflation or after a failed inflate is skipped.
     */
    private var binding3: FragmentSettingBinding? = null
    /**
     * Holds at most one storage-move dialog. updateStorageOption builds it only while this is
     * null, and the dialog's dismiss listener sets it back to null so the next call builds a new
     * one.
     */
    private var moveStorageDialog: CustomDialogFragment? = null
    /**
     * Replaced in onCreateView each time the view is recreated. The adapter and the Facebook
     * listener take whatever instance is current when onViewCreated runs.
     */
    var presenter: ISettingPresenter? = null
        private set
    /**
     * Parsed from the "setting_option_name_key" argument. A non-null value marks a sub-screen for
     * one option: it shows the back button, uses the option's title and selects the small app bar
     * height on non-e-ink devices.
     */
    private var settingOption: SettingOption? = null
    /**
     * The copy of the picked image written by prepareCrop. deleteTempFile removes it once UCrop
     * returns either a result or an error.
     */
    private var tempFile: File? = null
    /**
     * Bound to the layout in createContentView. Its isLoading flag is the single on/off loading
     * state that the dialogs and logout flows set and clear.
     */
    var viewModel2: BaseRecyclerViewFragmentViewModel = BaseRecyclerViewFragmentViewModel()
        private set
    /**
     * Computed once on first access. It decides recycler padding, the web headers, the istablet
     * URL parameter and which URL openInAppBrowser opens.
     */
    private val isTablet by lazy { ResourceUtil.isTablet() }
    private val dependencyLazy by lazy { DependencyProvider.getInstance() }

    private val toolbarViewModel: ToolbarViewModel = ToolbarViewModel()
    /**
     * Fixed at true and returned by allowBackNavigation().
     */
    private val allowBackNavigation: Boolean = true
    /**
     * Paused in onPause and resumed in onResume. handleEinkActionRequirementWiFi passes this same
     * queue to requireWifiConnection on every call.
     */
    private val einkRefreshController: TaskQueue = TaskQueue()

    /**
     * Fetched through viewModelOfActivity on each access rather than cached. showConnectDialog
     * writes the download dialog state into it.
     */
    private val settingViewModel: SettingViewModel
        get() = viewModelOfActivity<SettingViewModel>(SettingViewModel::class.java)

    companion object Factory {
        // With a null title no arguments bundle is attached. onCreateView then reads "" and leaves
        // it to SettingOption.fromName("") to decide the option. The key must match the one read
        // in onCreateView.
        fun newInstance(settingOptionTitle: String? = null) =
            NewSettingFragment().apply {
                settingOptionTitle?.let {
                    arguments = Bundle().apply {
                        putString("setting_option_name_key", settingOptionTitle)
                    }
                }
            }
    }

    /**
     * runCatching swallows any exception from delete. Because the reset to null sits inside the
     * same block, a throwing delete leaves the field unchanged.
     */
    private fun deleteTempFile() {
        runCatching {
            tempFile?.delete()
            tempFile = null
        }
    }

    /**
     * Returns the first StorageSettingItem whose option matches. It yields null when the adapter
     * is not created yet, when no item matches, or when the match is of another type.
     */
    private fun findItemBySetting(option: SettingOption) =
        adapter?.items?.find { (it is StorageSettingItem) && it.settingOption == option } as? StorageSettingItem

    /**
     * Shows no dialog here. It only hands this fragment to
     * FacebookManager.matchWithFacebookAccount.
     */
    override fun showLoadingDialog() {
        FacebookManager.getInstance().matchWithFacebookAccount(this)
    }

    /**
     * The toast is shown right after the refresh task is launched on IoScope, without waiting for
     * the task to finish. It is skipped when the fragment has no context.
     */
    override fun refreshThumbnails() {
        IoScope.launchTask {
            ThumbnailManager.getInstance().refresh()
        }
        context?.let {
            Toast.makeText(it, R.string.thumbnail_deleted_message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For app codes "CUB" and "NIP" the partner account screen gets the current user's customer
     * mobile id, with orDefault covering a missing user or id. Every other app code opens the
     * regular account screen.
     */
    override fun showLogoutConfirm() {
        when (Constants.APP_CODE) {
            "CUB", "NIP" -> {
                val songInfo = AppContainer.userManager().getCurrentUser()
                Navigator.openPartnerAccount(this, songInfo?.getTheOneCustomerMobileId().orDefault())
            }

            else -> Navigator.openMyAccount(this)
        }
    }

    /**
     * Four outcomes: no activity returns at once; a user without a customer mobile id gets the
     * register sheet; a user with an id gets the in-app browser; no signed-in user gets nothing.
     */
    override fun showDeleteAccountConfirm() {
        if (this.activity == null) {
            return
        }

        val user = AppContainer.userManager().getCurrentUser()
        if (user != null && user.getTheOneCustomerMobileId().isNullOrEmpty()) {
            // no partner card matched yet: its register form
            val register = com.belroto.one.TheOneCardRegisterFragment.newInstance()
            // Both callbacks simply dismiss the sheet, so a successful registration and a back
            // press end the same way.
            register.listener = object : com.belroto.one.TheOneCardRegisterFragment.RegisterListener {
                override fun onRegisterSuccess() = register.dismiss()
                override fun onBackPressed() = register.dismiss()
            }
            register.show(childFragmentManager, "the_one_register")
            return
        }
        if (user != null) {
            val deleteTitle = getString(R.string.setting_my_the_one)
            val deleteUrl = Constants.THE_ONE_CUSTOMER_INFO_URL
            openInAppBrowser(deleteTitle, deleteUrl)
        }
    }

    override fun showConfirmDialog(
        title: CharSequence?,
        message: String,
        isPause: Boolean,
        isConnect: Boolean
    ) {
        (activity as? ASKActivity)?.showLoadingDialog(title?.toString(), message, isPause, isConnect)
        // The flag is set even when the host activity is not an ASKActivity and no dialog appears.
        // refreshList is the counterpart that clears both.
        viewModel2.isLoading().set(true)
    }

    override fun showLoginScreen() {
        Navigator.openLogin(this)
    }

    override fun hideSyncProgress() {
        // A detached fragment passes a null application to SyncHelper.start.
        SyncHelper.getInstance().start(activity?.application)
    }

    private fun registerFacebookListener() {
        // The same flag check guards removeFacebookListener, so adding and removing stay paired.
        // The presenter is assigned in onCreateView, before onViewCreated calls this.
        if (FeatureFlags.isFacebookEnabled || FeatureFlags.remoteConfig.isFacebookLoginEnabled()) {
            FacebookManager.getInstance().addListener(this.presenter)
        }
    }

    /**
     * Must run after presenter is set because the adapter captures the presenter at construction.
     * Replacing the presenter later does not update an existing adapter.
     */
    private fun setupRecyclerView() {
        adapter = BindableRecyclerViewAdapter(presenter = presenter)
        // E-ink devices clear all padding, tablets get the tablet margin on the left and right
        // only, and phones keep the layout's own padding.
        if (Constants.IS_EINK_DEVICE) {
            binding3?.recyclerView?.setPadding(0, 0, 0, 0)
        } else {
            if (isTablet) {
                binding3?.recyclerView?.setPadding(
                    ResourceUtil.getDimension(R.dimen.setting_tablet_margin).toInt(),
                    0,
                    ResourceUtil.getDimension(R.dimen.setting_tablet_margin).toInt(),
                    0
                )
            }
        }
        binding3?.recyclerView?.adapter = adapter
    }

    /**
     * Opens a logged-in web view on MY_BUFFET_URL. Because urlPromotion is true, openWebPage
     * always takes the web view branch for this call.
     */
    override fun showRestartPrompt() {
        val restartTitle = getString(R.string.setting_my_buffet)
        val restartUrl = Constants.MY_BUFFET_URL
        openWebPage(
            restartTitle,
            true,
            WebViewPageInitialData.withHeaders(
                restartUrl,
                WebHeaderFactory.create(true, null, isTablet),
                requireLogin = true
            ),
            restartUrl
        )
    }

    /**
     * Opens MY_ORDER_URL in a logged-in web view under the order history title. It shows no
     * storage error here.
     */
    override fun showStorageChangeError() {
        val transactionTitle = getString(R.string.setting_my_order_history)
        val transactionUrl = Constants.MY_ORDER_URL
        openWebPage(
            transactionTitle,
            true,
            WebViewPageInitialData.withHeaders(
                transactionUrl,
                WebHeaderFactory.create(true, null, isTablet),
                requireLogin = true
            ),
            transactionUrl
        )
    }

    /**
     * requestCode is accepted but not read. The in-app browser is used only when web views are
     * disabled and urlPromotion is false. Every other case goes to the web view.
     */
    private fun openWebPage(
        screenTitle: String,
        urlPromotion: Boolean = false,
        navData: WebViewPageInitialData? = null,
        originalUrl: String,
        input: String? = null,
        requestCode: Int = 0
    ) {
        if (!Constants.IS_WEB_VIEW_ENABLED && !urlPromotion) {
            openInAppBrowser(screenTitle, originalUrl, input)
        } else {
            // Used only when navData is null. For example, "x?a=1" becomes "x?a=1&token=<access
            // token>&istablet=false" on a phone. The "&" join expects originalUrl to already
            // contain a query.
            val baseUrl = originalUrl + "&token=" + AppContainer.userManager().getAccessToken() + "&istablet=" + isTablet
            // When navData is supplied, its URL and headers are kept and only pageTitle is
            // replaced through copy.
            val navDataUpdated =
                (navData ?: WebViewPageInitialData.fromUrl(baseUrl)).copy(
                    pageTitle = screenTitle
                )

            Navigator.openWebView(
                this,
                navDataUpdated
            )
        }
    }

    override fun showRequestDeleteDatabaseDialog() {
        // Runs on UiScope so the dialog is created on the main thread. Only the positive button
        // acts, by asking the presenter to reload settings. Nothing happens without a context.
        UiScope.launchTask {
            context?.let {
                showAlertDialog(
                    it,
                    resString(R.string.app_name),
                    "ล้างข้อมูลการใช้งานในเครื่อง",
                    false,
                    negativeButtonText = "ยกเลิก",
                    positiveButtonText = "ล้างข้อมูล",
                    onPositiveClickListener = {
                        presenter?.reloadSettings()
                    }
                )
            }
        }
    }

    /**
     * On tablets a non-null redirectUrl wins over originalUrl. Phones always open originalUrl.
     * requestCode is not read.
     */
    private fun openInAppBrowser(screenTitle: String, originalUrl: String, redirectUrl: String? = null, requestCode: Int = 0) {
        Navigator.openBrowser(
            this,
            if (isTablet) redirectUrl ?: originalUrl else originalUrl,
            screenTitle
        )
    }

    override fun handleNavigationUri(navigationUri: String) {
        UiScope.launchTask {
            // Only the my-shelf URI is handled. The index is that of the first title item whose
            // text equals the localized my-shelf title.
            if (navigationUri == NavigationUri.settingMyShelf()) {
                val mushroom = adapter
                    ?.items
                    ?.indexOfFirst { it is SettingTitleItem && it.title == resString(R.string.setting_title_my_shelf) }
                // indexOfFirst gives -1 when no title matches, and that value is passed on
                // unchanged. A null adapter gives null, which scrollToItem ignores.
                scrollToItem(mushroom)
            }
        }
    }

    /**
     * prepareCrop copies the picked image off the main thread first. Its file URI is then handed
     * to startCrop as the third argument, with null as the second.
     */
    private fun prepareAndStartCrop(uri: Uri) {
        UiScope.launchTask {
            val file = prepareCrop(uri)

            val outputUri = Uri.fromFile(file)
            ImagePickerHelper.startCrop(this@NewSettingFragment, null, outputUri)
        }
    }

    /**
     * Mirrors showLogoutConfirm's app-code split. The partner variant receives the access token,
     * or its default when there is none.
     */
    override fun showFacebookLinkError() {
        when (Constants.APP_CODE) {
            "CUB", "NIP" -> Navigator.openPartnerAccountSecurity(this, AppContainer.userManager().getAccessToken().orDefault())
            else -> Navigator.openAccountSecurity(this)
        }
    }

    /**
     * Creates filesDir/tmp when missing and a fresh "profile_*.jpg" file inside it. It copies the
     * URI's content into that file and records it in the field so deleteTempFile can clean it up.
     * A null uri becomes Uri.EMPTY.
     */
    suspend fun prepareCrop(uri: Uri?): File = Background.run {
        val tmp = File(GlobalVariables.getContext().filesDir, "tmp")
        if (!tmp.exists()) {
            tmp.mkdirs()
        }
        val tempFile = File.createTempFile("profile_", ".jpg", tmp)

        val contentResolver = GlobalVariables.getContext().contentResolver

        val outputStream = FileOutputStream(tempFile)
        // When openInputStream returns null nothing is copied, and the empty temp file is still
        // returned and recorded.
        contentResolver.openInputStream(uri ?: Uri.EMPTY)?.use { inputStream -> inputStream.copyTo(outputStream) }

        this@NewSettingFragment.tempFile = tempFile

        tempFile
    }

    private fun handleLineLoginResult(data: Intent?) {
        // A missing result intent ends handling silently, so a LINE login that returns no data
        // shows no message.
        val intent = data ?: return

        val result = LineLoginApi.getLoginResultFromIntent(intent)
        when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                // The token comes from the LINE credential. orDefault covers a missing credential
                // or token. The first callback handles failures, the second handles success.
                AppContainer.userManager().matchLineToUser(
                    result.lineCredential?.accessToken?.accessToken.orDefault(),
                    { code, errorDescription ->
                        if (code == 8) {
                            showMessageDialog(
                                resString(R.string.line_connecting_error_header),
                                resString(R.string.line_alredy_match)
                            )
                        } else {
                            showAlertMessage(
                                "${resString(R.string.line_connecting_error_header)}: $errorDescription"
                            )
                        }
                    },
                    { alreadyLinked ->
                        if (alreadyLinked) {
                            showMessageDialog(
                                resString(R.string.line_connecting_error_header),
                                resString(R.string.line_meb_accuont_already_match)
                            )
                        } else {
                            notifyItem(diffContentNow = true)
                            showMessageDialog(
                                "LINE Matching",
                                LocalizationHelper.getLocalizedString(R.string.line_successfully_connected)
                            )
                        }
                    }
                )
            }

            // A cancelled login shows nothing. refreshList has already cleared the loading state
            // in onActivityResult.
            LineApiResponseCode.CANCEL -> {
            }

            // SERVER_ERROR, NETWORK_ERROR, AUTHENTICATION_AGENT_ERROR and INTERNAL_ERROR all show
            // the same localized failure message. Any other code also appends result.errorData.
            LineApiResponseCode.SERVER_ERROR -> {
                showAlertMessage(
                    LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg)
                )
            }

            LineApiResponseCode.NETWORK_ERROR -> {
                showAlertMessage(
                    LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg)
                )
            }

            LineApiResponseCode.AUTHENTICATION_AGENT_ERROR -> {
                showAlertMessage(
                    LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg)
                )
            }

            LineApiResponseCode.INTERNAL_ERROR -> {
                showAlertMessage(
                    LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg)
                )
            }

            else -> showAlertMessage(
                "${
                LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg)
                }: ${result.errorData}"
            )
        }
    }

    private fun removeFacebookListener() {
        // Uses the same condition as registerFacebookListener. onDestroyView calls it so the
        // presenter stops receiving Facebook events when the view goes away.
        if (FeatureFlags.isFacebookEnabled || FeatureFlags.remoteConfig.isFacebookLoginEnabled()) {
            FacebookManager.getInstance().removeListener(this.presenter)
        }
    }

    private fun scrollToItem(itemPosition: Int?) {
        // Offset 0 pins the item's top to the list's top edge. Nothing scrolls when the index is
        // null or the layout manager is not a LinearLayoutManager.
        itemPosition?.let { index ->
            // Scrolls the item to the top of the screen
            (binding3?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }
    }

    override fun showNotificationSettings() {
        // Needs a live activity to start NotificationSettingsActivity, so nothing happens when
        // detached.
        activity?.let {
            NotificationSettingsActivity.start(it)
        }
    }

    override fun showLanguageMenu(view: View) {
        // Shows the ImagePickerHelper picker menu anchored to the tapped view.
        ImagePickerHelper.showPickerMenu(this, view)
    }

    /**
     * Builds a popup list of the options with last preselected. A tap sends the choice and its
     * parent option to the presenter, marks it selected and closes the popup. Without a context
     * nothing is shown.
     */
    private fun showOptionsDialog(view: View, options: List<SettingDialogItem>, last: SettingDialogItem?, main: SettingOption) {
        val context = context ?: return
        val builder = PopupListDialog.Builder<SettingDialogItem>(context)
        builder.setItems(options)
        val it = builder.build()
        last?.let { last ->
            it.setSelectedItem(last)
        }
        it.setOnItemClickListener(object : PopupListDialog.OnItemClickListener<SettingDialogItem> {
            override fun onItemClick(position: Int, selectedItem: SettingDialogItem) {
                presenter?.onClickDialogSettingOption(selectedItem, main)
                it.setSelectedItem(selectedItem)
                it.dismiss()
            }
        })
        it.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        it.show(view)
    }

    override fun exitApp() {
        // The activity is sent to the back and finished when present. exitProcess(0) then ends the
        // process whether or not an activity was attached.
        activity?.let {
            it.moveTaskToBack(true)
            it.finish()
        }
        exitProcess(0)
    }

    override fun showTermsOfService() {
        // Opens the top-up screen and sets the coin refresh flag to 1 as soon as openTopUp
        // returns, not when the page closes.
        Navigator.openTopUp(
            this, "https://wallet.example/?action=buy", resString(R.string.setting_my_meb_coin)
        )
        GlobalVariables.getAppPreference().setCoinRefreshFlag(1)
    }

    /**
     * Opens MY_PRIVILEGE_URL in a logged-in web view under the privilege title. It does not open a
     * password screen.
     */
    override fun showPasswordChangeScreen() {
        val changePasswordUrl = Constants.MY_PRIVILEGE_URL
        val navData = WebViewPageInitialData.withHeaders(
            changePasswordUrl,
            WebHeaderFactory.create(true, null, isTablet),
            requireLogin = true
        )
        val changePasswordPageTitle = getString(R.string.setting_my_privilege)
        openWebPage(
            changePasswordPageTitle,
            true,
            navData,
            changePasswordUrl
        )
    }

    override fun showLicenseScreen() {
        Navigator.openLicense(this, false)
    }

    /**
     * success picks the direction. When true, books move from INTERNAL_BOOK_PATH to the external
     * book path under the external root. When false, they move back, rooted at the internal SD
     * root when FeatureFlags.hasInternalSdCard is set, otherwise the default root.
     */
    override fun updateStorageOption(success: Boolean, item: StorageSettingItem) {
        context?.let {
            val oldDir = if (success) StorageUtil.getExternalRootPath(context) else if (FeatureFlags.hasInternalSdCard) StorageUtil.getInternalRootPath(context) else StorageUtil.getDefaultRootPath()

            val srcDir = DocumentFile.fromFile(File(oldDir))
            val oldStoragePath =
                if (success) Constants.INTERNAL_BOOK_PATH else StorageUtil.getExternalBookPath(context)
            val targetStoragePath =
                if (success) StorageUtil.getExternalBookPath(context) else Constants.INTERNAL_BOOK_PATH

            val newDir = File(targetStoragePath)
            // When the target path does not exist yet, a BOOK_FOLDER_NAME directory is created
            // under the chosen root dir through DocumentFile.
            if (!newDir.exists()) {
                srcDir.createDirectory(Constants.BOOK_FOLDER_NAME)
            }
            // The item is disabled until onMigrateStorage sees progress reach 100. The stored path
            // and the external-storage flag are updated when the copy starts, not when it
            // finishes.
            val moveBookFiles = { toExternal: Boolean ->
                item.isEnabled.set(false)
                AppContainer.storage().startCopy(it, !toExternal, targetStoragePath, oldStoragePath)
                MigrationState.setStoragePath(targetStoragePath)
                AppContainer.settings().setUsingExternalStorage(!AppContainer.settings().isUsingExternalStorage())
                moveStorageDialog?.dismiss()
            }
            // Either dialog button sets this flag. The dismiss listener resyncs the switch only
            // when it is true, so closing the dialog another way leaves the switch as the user
            // left it.
            var storageStatus = false
            if (moveStorageDialog == null) {
                // The dialog text names the destination, "SD Card" when success is true. The
                // positive button runs moveBookFiles(true), which dismisses the dialog itself.
                moveStorageDialog = CustomDialogFragment.DialogBuilder().apply {
                    setTitle(resString(R.string.manage_storage_title_text))

                    setGravity(
                        Gravity.CENTER
                    )

                    setContentView(
                        DialogViewConfiguration(
                            LocalizationHelper.getLocalizedString(
                                R.string.move_storage_dialog_text,
                                if (success) "SD Card" else "พื้นที่ในเครื่อง"
                            ),
                            primaryButtonText = resString(R.string.move_storage_allow_text_button),
                            secondaryButtonText = resString(R.string.move_storage_cancel_text_button),
                        ),
                        R.layout.manage_storage_file_dialog_layout,
                        object : IManageStorageFileDialogPresenter {
                            override fun onClickNegativeButton() {
                                storageStatus = true
                                moveStorageDialog?.dismiss()
                            }

                            override fun onClickPositiveButton() {
                                storageStatus = true
                                moveBookFiles(true)
                            }
                        }
                    )
                }.build()
            }
            // Set again on every call. On dismiss it resyncs the item's checked state from the
            // stored setting when a button was used, then clears the field so the next call builds
            // a fresh dialog.
            moveStorageDialog?.setOnDismissListener(object : OnDialogDismissListener {
                override fun onDismiss() {
                    storageStatus.ifTrue {
                        item.isChecked.set(AppContainer.settings().isUsingExternalStorage())
                    }
                    moveStorageDialog = null
                }
            })
            // isAdded guards against showing the same instance twice. Nothing is shown when there
            // is no fragment manager.
            if (moveStorageDialog?.isAdded == false) {
                this@NewSettingFragment.fragmentManager?.let { manager ->
                    moveStorageDialog?.showNow(manager, "")
                }
            }
        }
    }

    override fun showOptionInfoPopup(view: View, messageInfo: String) {
        // Builds a one-item popup in the info layout holding messageInfo, sized to its content and
        // offset by the afc_10dp dimension. It is anchored to the given view.
        context?.let { context ->
            val setting = PopupListDialog.Builder<Any>(context)
            setting.setLayout(R.layout.dialog_popup_info_layout)
            setting.addItem(PopupListDialog.Item<Any>(messageInfo))
            val builderInfo = setting.build()
            builderInfo.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            builderInfo.setOffset(ResourceUtil.getDimension(R.dimen.afc_10dp))
            builderInfo.show(view)
        }
    }

    override fun showContent() {
        // Shows the invalid token dialog. It does not show any content.
        showInvalidTokenDialog()
    }

    override fun showToast(name: String) {
        (activity?.parent as? TabActivity)?.tabHost?.setCurrentTabByTag(name)
    }

    /**
     * Reports network availability, not whether the screen is on display.
     */
    override fun isScreenVisible(): Boolean = NetworkUtil.isNetworkAvailable()

    override fun openSettingOption(mainSettingOptions: SettingOption) {
        SettingOptionRouter.open(this, mainSettingOptions)
    }

    override fun showEmptyState() {
        // type is 1 when app lock is on and 0 when it is off. The same value is passed as the
        // extra and used as the request code.
        val type = if (AppContainer.settings().isAppLockEnabled()) 1 else 0

        val intent = Intent(activity, AppLockActivity::class.java)
        intent.putExtra("type", type)
        startActivityForResult(intent, type)
    }

    override fun showAccountInfo(token: String?, businessId: String?, accountId: String?) {
        // A null token or businessId becomes an empty string. accountId is passed on unchanged, so
        // it may be null.
        Navigator.openBusinessAccount(this, token.orEmpty(), businessId.orEmpty(), accountId)
    }

    override fun showMessageDialog(title: String, description: String) {
        context?.let {
            showAlertDialog(it, title, description)
        }
    }

    override fun handleEinkActionRequirementWiFi(onEinkAction: (() -> Unit)?, connectedTask: () -> Unit) {
        // The Wi-Fi requirement is checked only while attached to an activity. Otherwise neither
        // callback runs.
        activity.let {
            if (it != null) {
                requireWifiConnection(it, onEinkAction, connectedTask, einkRefreshController)
            }
        }
    }

    /**
     * Starts LINE login under request code 64501. onActivityResult clears the loading state for
     * that code and reads the result only on RESULT_OK.
     */
    override fun finishScreen() {
        viewModel2.isLoading().set(true)
        showConfirmDialog(
            "LINE Matching",
            "Matching Readly account with LINE...Please wait.",
            true,
            false
        )
        AppContainer.lineLogin()
            .login(requireActivity(), 64501)
    }

    override fun allowBackNavigation(): Boolean = allowBackNavigation

    /**
     * The page opened is CONTACT_US_URL from navData. MY_DEVICE_URL only feeds baseUrl, which
     * openWebPage reads only when navData is null.
     */
    override fun showBackupDialog() {
        val backupTitle = getString(R.string.setting_contact_us)
        val backupUrl = Constants.CONTACT_US_URL
        openWebPage(
            backupTitle,
            true,
            WebViewPageInitialData.withHeaders(
                backupUrl,
                WebHeaderFactory.create(true, null, isTablet),
                requireLogin = true
            ),
            Constants.MY_DEVICE_URL
        )
    }

    override fun showMyDevice() {
        navigateToMyDevice(accountToken = AppContainer.userManager().getAccessToken())
    }

    /**
     * Inflates with attachToRoot false and then adds the root to container itself. It reads
     * settingOption, which onCreateView sets before calling super.onCreateView.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup) {
        binding3 = DataBindingUtil.inflate<FragmentSettingBinding>(inflater, R.layout.fragment_setting, container, false)
            ?.apply {
                setViewModel(viewModel2)
                container.addView(root)
            }
        val parentFrame = parentFragment
        if (parentFrame is TabContainer) {
            // Inside a TabContainer the parent's title shows the option's string, or the settings
            // tab label when there is no option.
            parentFrame.setTitle(
                if (settingOption != null) {
                    settingOption?.let { resString(it.stringId) } ?: ""
                } else {
                    resString(R.string.setting_tab_label)
                }
            )
            parentFrame.setTitleVisible(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LINE results are handled first and return early, so they never reach FacebookManager.
        // refreshList runs for every outcome, so the loading state set in finishScreen is always
        // cleared.
        if (requestCode == 64501) {
            refreshList()
            if (resultCode == Activity.RESULT_OK) {
                handleLineLoginResult(data)
            }
            return
        }

        // Every other request code is forwarded to FacebookManager. Code 64206 ends handling
        // there, while 64207 only sets the sync flag and continues.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data)
        if (requestCode == 64206) {
            return
        }

        if (requestCode == 64207) {
            SyncHelper.getInstance().isActivityResultReceived = true
        }

        // 159 with RESULT_OK opens registration. 160 with RESULT_OK, the code used by
        // showFeedbackScreen, runs hideKeyboard, which logs the user out.
        if (requestCode == 159) {
            if (resultCode == Activity.RESULT_OK) {
                showRegisterScreen()
            }
        } else if (requestCode == 160 && resultCode == Activity.RESULT_OK) {
            hideKeyboard()
        }

        if (resultCode == Activity.RESULT_OK) {
            // The gallery result gives its URI in data. A camera result uses the stored camera
            // URI, which is cleared only after cropping starts. Either one returns early when its
            // URI is missing.
            if (requestCode == ImagePickerHelper.getGalleryRequestCode()) {
                val selectedUri = data?.data ?: return
                prepareAndStartCrop(selectedUri)
            } else if (requestCode == ImagePickerHelper.getCameraRequestCode()) {
                val uri = ImagePickerHelper.getCameraImageUri() ?: return
                prepareAndStartCrop(uri)
                ImagePickerHelper.setCameraImageUri(null)
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The temp copy is deleted before the upload, because the upload reads the cropped
                // output URI rather than the copy.
                deleteTempFile()

                val resultUri = UCrop.getOutput(data!!)
                // Once the upload completes, the list contents are forced to rebind so the profile
                // item shows the new image.
                presenter?.uploadImageProfile(resultUri, context) {
                    notifyItem(diffContentNow = true)
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            deleteTempFile()
            UCrop.getError(data!!)
        }
    }

    @Subscribe
    fun onChangeProfile(event: ProfileChangedEvent) {
        notifyItem()
    }

    override fun onClickRateUs() {
        // Uses the in-app review when the API level is at least Lollipop and the helper allows a
        // request. Otherwise it opens the store page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activity = activity
            if (activity != null && InAppReviewHelper.canRequestReview(activity)) {
                this.activity?.let { InAppReviewHelper.requestReview(it) }
                return
            }
        }
        try {
            val intent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + Constants.APP_PACKAGE_NAME)
                )
            // The market: scheme throws ActivityNotFoundException when no app handles it. The
            // catch then opens the same listing over http. Both use request code 631, which
            // onActivityResult has no branch for.
            startActivityForResult(intent, 631)
        } catch (anfe: ActivityNotFoundException) {
            startActivityForResult(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Constants.APP_PACKAGE_NAME)
                ),
                631
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Refreshes LocalizationHelper so strings read afterwards follow the new configuration.
        LocalizationHelper.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument becomes "", and SettingOption.fromName decides the result for that. A
        // non-null option drives the presenter choice, the back button and the titles below.
        settingOption =
            SettingOption.fromName(arguments?.getString("setting_option_name_key") ?: "")
        // Only the e-ink presenter receives the selected option. The standard presenter is built
        // without it.
        presenter = if (Constants.IS_EINK_DEVICE) {
            EinkSettingPresenterImpl(this, ServiceLocator.billingManager(), selectedOption = settingOption)
        } else {
            SettingPresenterImpl(this, ServiceLocator.billingManager())
        }
        this.toolbarViewModel.apply {
            showBackButton.set(settingOption != null)
            showOptionMenuButton.set(false)
            title.set(
                if (settingOption != null) {
                    settingOption?.let { resString(it.stringId) }
                } else {
                    resString(R.string.setting_tab_label)
                }
            )
            // The title is hidden only when it equals the settings tab label, which is the case
            // with no option. An option screen always shows its title.
            if (title.get() == resString(R.string.setting_tab_label)) {
                getTitleVisibility.set(false)
            } else {
                getTitleVisibility.set(true)
            }
        }
        // Registered on every view creation and unregistered in onDestroyView. This keeps the
        // subscriptions paired with the view's lifetime.
        EventBus.register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        removeFacebookListener()
        EventBus.unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onMigrateStorage(event: MigrateStorageEvent) {
        // The storage item stays disabled while progress is below 100. For example, progress 42
        // keeps it off and 100 re-enables it. No matching item means no change.
        findItemBySetting(SettingOption.MOVE_TO_SDCARD_STORAGE)?.isEnabled?.set(event.progress >= 100)
    }

    override fun onPause() {
        // The queue is paused before super.onPause and resumed before super.onResume.
        einkRefreshController.pause()
        super.onPause()
    }

    override fun onResume() {
        einkRefreshController.resume()
        super.onResume()
        // Each resume clears any leftover loading dialog and pulls the items from the presenter
        // again.
        refreshList()
        notifyItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the presenter and after the content view has been
        // inflated, so both the listener and the adapter get the current presenter.
        registerFacebookListener()
        setupRecyclerView()
    }

    override fun refreshList() {
        (activity as? ASKActivity)?.dismissLoadingDialog()
        viewModel2.isLoading().set(false)
    }

    override fun notifyItem(isAddItem: Boolean, diffContentNow: Boolean) {
        // Posting to the recycler defers the update to the view's message queue and skips it when
        // no binding exists. The presenter's list is read at run time, not at call time.
        binding3?.recyclerView?.post {
            adapter?.updateItems(
                presenter?.getSettingItems().orEmpty(),
                { old, new -> if (isAddItem) false else if (old is IBaseAdapterItemWithDiffCallback) old.areItemsTheSame(new as IBaseAdapterItemWithDiffCallback) else false },
                { old, new -> if (diffContentNow) false else if (old is IBaseAdapterItemWithDiffCallback) old.areContentsTheSame(new as IBaseAdapterItemWithDiffCallback) else false }
            )
        }
    }

    override fun createToolbar(inflater: LayoutInflater, container: ViewGroup) {
        if (Constants.IS_EINK_DEVICE) {
            // E-ink devices get their own toolbar variant, and both variants share
            // toolbarViewModel.
            createToolbarEink(container, toolbarViewModel)
        } else {
            createToolbar(container, toolbarViewModel)
        }
    }

    override fun createViewModel(): AppBarViewModel {
        return viewModelOfFragment<AppBarViewModel>(AppBarViewModel::class.java).apply {
            // Example: an option sub-screen on a phone uses small_total_app_bar_height, and so
            // does the main screen when useSmallAppBar is on. E-ink and the plain main screen use
            // total_app_bar_height.
            appBarHeight.set(
                if (FeatureFlags.useSmallAppBar || settingOption != null) {
                    if (Constants.IS_EINK_DEVICE) {
                        ResourceUtil.getDimension(R.dimen.total_app_bar_height)
                    } else {
                        ResourceUtil.getDimension(R.dimen.small_total_app_bar_height)
                    }
                } else {
                    ResourceUtil.getDimension(R.dimen.total_app_bar_height)
                }.toInt()
            )
            // Inside a TabContainer the app bar is hidden, because createContentView already sets
            // the container's title.
            if (parentFragment is TabContainer) {
                showAppBar.set(false)
            }
        }
    }

    override fun showAlertMessage(description: String) {
        context?.let {
            showAlertDialog(it, message = description)
        }
    }

    override fun showAppleLogin() {
        // The loading flag stays on after success until the presenter's Apple login flow calls
        // back. Cancel and error clear it at once through refreshList.
        viewModel2.isLoading().set(true)
        showConfirmDialog("Apple Matching", "Matching Readly account with Apple...Please wait.", true, false)
        context?.let {
            val manager = AppleSignInManager.getInstance()
            // Signs in with the current context and an empty second argument. The tokens from
            // onSuccess go to presenter.loginWithApple, and deviceId is not passed on.
            manager.signIn(
                it,
                "",
                object : AppleSignInCallback {
                    override fun onCancel() {
                        refreshList()
                    }

                    override fun onSuccess(
                        appleAccessToken: String,
                        appleCode: String,
                        deviceId: String
                    ) {
                        presenter?.loginWithApple(appleAccessToken, appleCode)
                    }

                    override fun onError() {
                        refreshList()
                        // Reads context again inside the callback, so the failure toast is skipped
                        // if the fragment detached while sign-in ran.
                        val context = context ?: return
                        ToastHelper.show(context, "Apple Matching Failed")
                    }
                }
            )
        }
    }

    override fun showRegisterScreen() {
        Navigator.openRegister(this, true, true)
    }

    override fun showFeedbackScreen() {
        // Opens the lock screen with type 1 and request code 160. On RESULT_OK, onActivityResult
        // then calls hideKeyboard, which logs out.
        val type = 1

        val intent = Intent(activity, AppLockActivity::class.java)
        intent.putExtra("type", type)
        startActivityForResult(intent, 160)
    }

    @Subscribe
    fun updateSettingOptionMenu(event: SettingOptionMenuChangedEvent) {
        notifyItem()
    }

    override fun setSwitchEnabled(isEnabled: Boolean) {
        // Logs out and passes isEnabled to the host activity's onLogoutSuccess when it is a
        // LogoutListener. The failure callback does nothing.
        AppContainer.userManager().logout({
            (activity as? LogoutListener)?.onLogoutSuccess(isEnabled)
        }, {})
    }

    override fun showConnectDialog(
        showHasNewVersionDialog: Boolean,
        updateAppUrl: String?,
        description: String?,
        updateAppVer: String?,
        onResult: () -> Unit
    ) {
        // All download state is written only when showHasNewVersionDialog is false. In the other
        // case only onResult and the log line run. Nothing runs without an activity.
        this@NewSettingFragment.activity?.let { activity ->
            activity.showNewVersionAvailableDialog(showHasNewVersionDialog, updateAppUrl, description, updateAppVer.orEmpty(), {
                if (!showHasNewVersionDialog) {
                    this@NewSettingFragment.settingViewModel.downloadMessage.set("Downloading file.")
                    this@NewSettingFragment.settingViewModel.downloadProgress.set(0)
                    this@NewSettingFragment.settingViewModel.isDownloading.set(true)
                    this@NewSettingFragment.settingViewModel.isDownloadCompleted.set(false)
                    this@NewSettingFragment.settingViewModel.isDownloadFailed.set(false)
                    this@NewSettingFragment.settingViewModel.showDownloadDialog.set(true)
                }
            }, {
                if (!showHasNewVersionDialog) {
                    // Progress arrives as a fraction and is scaled to a percentage; for example,
                    // 0.37 becomes 37.
                    this@NewSettingFragment.settingViewModel.downloadProgress.set(
                        (it * 100).toInt()
                    )
                }
            }, {
                GlobalVariables.logD("NewSettingFragment", "showHasNewVersionDialog onFinished $it")
                // Only a successful finish switches the dialog to completed. On failure the fields
                // keep their downloading values, and onResult is called in both cases.
                if (it && !showHasNewVersionDialog) {
                    this@NewSettingFragment.settingViewModel.downloadMessage.set("Download completed.")
                    this@NewSettingFragment.settingViewModel.isDownloading.set(false)
                    this@NewSettingFragment.settingViewModel.isDownloadCompleted.set(true)
                    this@NewSettingFragment.settingViewModel.isDownloadFailed.set(false)
                    this@NewSettingFragment.settingViewModel.showDownloadDialog.set(true)
                }
                onResult()
            })
        }
    }

    override fun showScannerScreen() {
        // Opens MY_SUBSCRIPTION_BUFFET_URL in a logged-in web view under the subscription title.
        // No scanner is involved.
        val scanUrl = Constants.MY_SUBSCRIPTION_BUFFET_URL
        val scanTitle = getString(R.string.setting_my_subscription_buffet)
        openWebPage(
            scanTitle,
            true,
            WebViewPageInitialData.withHeaders(
                scanUrl,
                WebHeaderFactory.create(true, null, isTablet),
                requireLogin = true
            ),
            scanUrl
        )
    }

    override fun hideKeyboard() {
        // Turns the loading flag on, then logs out. Both callbacks clear the flag. Success reports
        // false to a LogoutListener host, and failure shows a connection toast when a context
        // exists.
        viewModel2.isLoading().set(true)
        AppContainer.userManager().logout(
            {
                (activity as? LogoutListener)?.onLogoutSuccess(false)
                viewModel2.isLoading().set(false)
            },
            { reason ->
                context?.let {
                    ToastHelper.show(it, "No internet connection. Cannot connect to server")
                }
                viewModel2.isLoading().set(false)
            }
        )
    }

    override fun showPopupDialog(
        view: View,
        selectedOption: SettingDialogItem?,
        mainSettingOptions: SettingOption
    ) {
        // Both e-ink refresh options share the page-count list. Any other option, or a null
        // presenter, yields an empty list that is still shown as a popup.
        val options = when (mainSettingOptions) {
            SettingOption.SORT_MY_SHELF ->
                presenter?.getSortMyShelfOptions().orEmpty()

            SettingOption.SORT_BOOK_SERIES ->
                presenter?.getSortBookSeriesOptions().orEmpty()

            SettingOption.LANGUAGE ->
                presenter?.getLanguageOptions().orEmpty()

            SettingOption.REFRESH_EINK_SCREEN_PDF ->
                presenter?.getRefreshPageCountOptions().orEmpty()

            SettingOption.REFRESH_EINK_SCREEN_EPUB ->
                presenter?.getRefreshPageCountOptions().orEmpty()

            SettingOption.PREFERRED_READING_FORMAT ->
                presenter?.getPreferredReadingFormatOptions().orEmpty()

            SettingOption.MOBILE_NETWORK ->
                presenter?.getMobileNetworkOptions().orEmpty()

            else -> emptyList()
        }
        showOptionsDialog(view, options, selectedOption, mainSettingOptions)
    }

    override fun createFixedToolbar(inflater: LayoutInflater, container: ViewGroup) {}
}
