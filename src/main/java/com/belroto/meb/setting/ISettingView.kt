/*
 * Lists what a settings screen must do for its presenter: show dialogs, popups and toasts, open
 * other screens, refresh its rows and report whether it is visible. It extends
 * IConnectingWifiDialog. EinkSettingPresenterImpl calls openSettingOption on it when a title row
 * is tapped.
 */
package com.belroto.meb.setting

import android.view.View
import com.belroto.meb.view.IConnectingWifiDialog
import unnamed.MainSettingOptions
import unnamed.SettingDialogItem
import unnamed.SettingOptionWithSwitchItem

interface ISettingView : IConnectingWifiDialog {
    fun showLoadingDialog()
    fun showAppleLogin()
    fun showLogoutConfirm()
    fun showDeleteAccountConfirm()
    fun showConfirmDialog(title: CharSequence?, message: String, isNegativeVisible: Boolean, isExit: Boolean)
    fun refreshThumbnails()
    fun hideSyncProgress()
    fun showRestartPrompt()
    fun showStorageChangeError()
    fun showNotificationSettings()
    fun showFacebookLinkError()
    fun showRequestDeleteDatabaseDialog()
    fun showLanguageMenu(view: View)
    fun exitApp()
    /** Opens the page of the devices the user signed in on. */
    fun showMyDevice()
    fun showTermsOfService()
    fun showPasswordChangeScreen()
    fun showLicenseScreen()
    fun updateStorageOption(isChecked: Boolean, targetState : SettingOptionWithSwitchItem)
    fun showOptionInfoPopup(view: View, message: String)
    fun showContent()
    fun showToast(message: String)
    fun isScreenVisible(): Boolean
    /**
     * Receives the tapped title option from EinkSettingPresenterImpl.onClickSettingOption.
     */
    fun openSettingOption(settingOption: MainSettingOptions)
    fun showEmptyState()
    fun showAccountInfo(title : String?, desc : String?, hint : String?)
    fun showMessageDialog(title: String, message: String)
    fun finishScreen()
    fun showBackupDialog()
    fun onClickRateUs()
    fun refreshList()
    /**
     * Both flags default to false, so a plain notifyItem() call sets neither.
     */
    fun notifyItem(isAddLoginInfoItem: Boolean = false, needRefresh : Boolean = false)
    fun showAlertMessage(message: String)
    fun showLoginScreen()
    fun showRegisterScreen()
    fun showFeedbackScreen()
    fun setSwitchEnabled(isChecked: Boolean)
    /**
     * onSuccess takes no arguments; ssid, desc and errorMessage may be null.
     */
    fun showConnectDialog(connect: Boolean, ssid : String?, desc : String?, errorMessage : String?, onSuccess : () -> Unit)
    fun showScannerScreen()
    fun hideKeyboard()
    fun showPopupDialog(view: View, title: SettingDialogItem?, settingOption: MainSettingOptions)
}
