/*
 * Shows a centered warning before a download over mobile data, with the layout
 * dialog_warning_data_usage. The layout is bound to a view model holding the progress and size
 * values and to a MobileNetworkWarningPresenter. The presenter's button handlers send the user's
 * choice to onUserConfirmed and then dismiss the dialog.
 */
package com.belroto.meb.view.dialog

import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import unnamed.Config
import unnamed.StringResources
import unnamed.TitleDialogFragment

fun showMobileDataWarningDialog(
    currentProgress: Double,
    totalFileSize: Double?,
    totalFileSizeCalculating: Boolean = false,
    fragmentManager: FragmentManager,
    onUserConfirmed: ((isDownloadNow: ConfirmationDownloadWithMobileNetwork) -> Unit)
) {
    // Declared before the presenter so its callback can dismiss the dialog that is only built
    // further down.
    var warningDialog: TitleDialogFragment? = null
    val presenter = MobileNetworkWarningPresenter { userConfirmation ->
        onUserConfirmed(userConfirmation)
        // Runs after the caller's callback, so the caller sees the choice while the dialog is
        // still showing.
        warningDialog?.dismiss()
    }
    val showMobileDataWarningPresenter = ShowMobileDataWarningViewModel(
        currentProg = currentProgress,
        totalFileSize = totalFileSize,
        isTotalSizeCalculating = totalFileSizeCalculating,
        isUpdate = Config.userSession.sessionToken()
    )

    val builder = TitleDialogFragment.Builder()
    builder.setData(showMobileDataWarningPresenter, R.layout.dialog_warning_data_usage, presenter)
    builder.setGravity(Gravity.CENTER)
    builder.setTitle(StringResources.getString(R.string.download_with_mobile_network_title))
    warningDialog = builder.build()
    warningDialog.show(fragmentManager, "")
}
