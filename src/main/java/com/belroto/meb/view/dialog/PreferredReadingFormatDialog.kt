/*
 * Asks the user for a preferred reading format the first time a file is downloaded, in a centered
 * titled dialog that cancels on an outside touch. A PreferredReadingFormatPresenter passes the
 * chosen FileFormat to the caller and then dismisses the dialog. The width is a share of the
 * screen measure that depends on the device type.
 */
package com.belroto.meb.view.dialog

import unnamed.PreferredReadingFormatPresenter
import unnamed.dpWidth
import unnamed.displayMetrics

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R
import unnamed.AppLogger
import unnamed.FileFormat
import unnamed.ResourceUtils
import unnamed.StringResources
import unnamed.TitleDialogFragment

fun showPreferredReadingFormatDialog(
    fragmentManager: FragmentManager?,
    onFileTypeSelected: ((fileType: FileFormat) -> Unit)
) {
    var dialog: TitleDialogFragment? = null
    // The callback forwards the format before dismissing. dialog is assigned when the dialog is
    // built further down.
    val presenter = PreferredReadingFormatPresenter(
        onFileTypeSelected = { fileType ->
            onFileTypeSelected(fileType)
            dialog?.dismiss()
        }
    )
    val builder = TitleDialogFragment.Builder()
    builder.setData(
        layoutId = R.layout.dialog_preferred_reading_format,
        extraData = presenter
    )
    builder.cancelOnTouchOutside()
    builder.setTitle(StringResources.getString(R.string.first_file_download))
    builder.setGravity(Gravity.CENTER)
    // Integer math truncates first, then multiplies, then divides. A dpWidth of 600.9 gives 600 *
    // 70 / 100 = 420 on a tablet, or 480 at 80% on a phone.
    builder.setSize(
        if (ResourceUtils.isTablet()) {
            AppLogger.dpWidth(AppLogger.displayMetrics()).toInt() * 70 / 100
        } else {
            AppLogger.dpWidth(AppLogger.displayMetrics()).toInt() * 80 / 100
        },
        WRAP_CONTENT
    )
    dialog = builder.build()

    // With a null manager the dialog is built but never shown, so onFileTypeSelected is never
    // called.
    if (fragmentManager != null) {
        dialog.show(fragmentManager, "")
    }
}
