package com.belroto.meb.view.dialog

import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadSetting
import com.belroto.meb.view.dialog.model.DownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadWithWifi

/**
 * Presenter handling the option the user chooses in the mobile data warning dialog
 *
 * @param onUserConfirmed callback receiving the user's choice
 */
class MobileNetworkWarningPresenter(val onUserConfirmed: ((userConfirmation: ConfirmationDownloadWithMobileNetwork) -> Unit)) {

    /** user chooses to download over the mobile network, sends [DownloadWithMobileNetwork] */
    fun onClickDownload() {
        // Each click sends exactly one choice; the callback owner is expected to close the dialog.
        onUserConfirmed(DownloadWithMobileNetwork)
    }

    /** user chooses the download setting, sends [DownloadSetting] */
    fun onClickDownloadSetting() {
        // Sends DownloadSetting, leaving the download decision to the settings screen.
        onUserConfirmed(DownloadSetting)
    }

    /** user chooses to wait for wifi, sends [DownloadWithWifi] */
    fun onClickWaitConnectWifi() {
        onUserConfirmed(DownloadWithWifi)
    }
}
