package com.belroto.meb.view.dialog

import com.belroto.meb.R
import unnamed.LocalizationHelper

/** What the mobile-data warning tells: the size that would download, or that it is still being worked out. */
class ShowMobileDataWarningViewModel(
    val currentProg: Double,
    val totalFileSize: Double?,
    val isTotalSizeCalculating: Boolean,
    val isUpdate: String?
) {
    /**
     * While the size is being worked out, no number is shown. Otherwise it shows totalFileSize, or
     * currentProg when that is null, to two decimals in the default locale: 12.345 becomes 12.35.
     */
    val message: String
        get() = if (isTotalSizeCalculating) LocalizationHelper.getString(R.string.mobile_data_warning_calculating)
        else LocalizationHelper.getLocalizedString(R.string.mobile_data_warning_message, String.format("%.2f", totalFileSize ?: currentProg))
}
