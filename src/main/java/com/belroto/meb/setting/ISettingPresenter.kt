/*
 * Defines the full contract of a settings presenter: building the rows of a settings screen and
 * handling each tap, dialog choice and sign-in step. It extends the smaller listener interfaces,
 * so one implementation also supplies the dialog choices for language, sorting, page refresh,
 * reading format and mobile network. EinkSettingPresenterImpl implements it by delegating all of
 * it to a SettingPresenterImpl and overriding only getSettingItems and onClickSettingOption.
 */
package com.belroto.meb.setting

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.belroto.meb.facebook.IMyFacebookManagerListener
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.kyleduo.switchbutton.SwitchButton
import unnamed.MainSettingOptions
import unnamed.SettingDialogItem
import unnamed.SettingOptionItem
import unnamed.SettingOptionWithIconItem
import unnamed.SettingOptionWithSwitchItem

interface ISettingPresenter
    : ISettingChangeExternalStorageListener
    , ISettingChangeLanguageListener
    , ISettingSortBookSeriesListener
    , ISettingSortMyShelfListener
    , ISettingHeaderPresenter
    , IMyFacebookManagerListener
    , ISettingRefreshPageCounterListener
    ,ISettingPreferredReadingFormatListener
    ,ISettingMobileNetworkListener
{
    // Returns the rows in display order; EinkSettingPresenterImpl builds part of them with
    // createItems from a list of options.
    fun getSettingItems(): List<IBaseAdapterItemWithDiffCallback>
    fun loginWithApple(appleIdToken: String, appleCode : String)
    fun reloadSettings()
    // The uri and context may both be null, and onSuccess takes no arguments.
    fun uploadImageProfile(uri: Uri?,context: Context?, onSuccess: () -> Unit)
    fun onClickAppVersion()
    fun onClickChangePageByVolume()
    fun onClickChangePassword()
    fun onClickConnectWithFacebook()
    fun onClickConnectWithLine()
    fun onClickConnectWithApple()
    fun onClickContactUs()
    fun onClickEditProfile()
    fun onClickEpubLightMode()
    fun onClickKeepScreenOn()
    fun onClickLockScreenPassword()
    fun onClickLogin()
    fun onClickLogout()
    fun onClickMyDevice()
    fun onClickMyOrderHistory()
    fun onClickMyBuffet()
    fun onClickMyMebStamp()
    fun onClickMyTheOne()
    fun onClickMyMebCoin()
    fun onClickMySubscription()
    fun onClickMyPrivilege()
    fun onClickRateUs()
    fun onClickRegister()
    fun onClickScanner()
    fun onClickSetDownloadManager()
    fun onClickSetInvertBackgroundColorPDF()
    fun onClickSetShowHorizontalRedLinePDF()
    fun onClickSetVerticalScrollReader()
    fun onClickShowEpubPageNumber()
    fun onClickSyncMyShelf()
    fun onClickSyncReadingPage()
    fun onClickSyncAllShelfStatus()
    fun onClickRefreshBookThumbnails()
    fun onClickNotificationSetting()
    fun onClickSettingOptionWithIcon(item: SettingOptionWithIconItem)
    fun onClickSettingOptionInfo(item: SettingOptionWithSwitchItem, view: ImageView)
    fun onClickSettingOption(item: SettingOptionItem, view: View)
    fun onClickDialogSettingOption(item: SettingDialogItem, mainSettingOptions: MainSettingOptions)
    // button defaults to null, so a call can report the toggle without passing a SwitchButton.
    fun onClickSettingOptionWithSwitch(item: SettingOptionWithSwitchItem, button: SwitchButton? = null)
    fun onClickSettingOptionWithSwitchImg(item: SettingOptionWithSwitchItem)
    fun onClickSettingOptionShowPopupDialog(view: View, item: SettingDialogItem?, mainSettingOptions: MainSettingOptions)
    fun onClickSettingOptionShowPopupDialogInfo(view: View, messageInfo: String)
    // Turns a list of options into adapter rows; the list may be null, and
    // EinkSettingPresenterImpl passes null when the selected option has no sub-menu.
    fun createItems(
        subSettingList: List<MainSettingOptions>?):  List<IBaseAdapterItemWithDiffCallback>
}
