/*
 * Shows an alert whose Download button opens the store listing for the app's package name with
 * ".eink" appended.
 */
package com.belroto.meb.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.belroto.meb.R
import unnamed.AppConfig
import unnamed.LocalizationHelper

/** On an e-ink reader: offers the e-ink edition of the app, opening its store page on Download. */
fun showDownloadMebEinkDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setCustomTitle(activity.layoutInflater.inflate(R.layout.title_custom_eink, null))
        .setMessage(LocalizationHelper.getString(R.string.dialog_downloadmebeink_text))
        .setPositiveButton("No, Thanks") { _, _ -> }
        .setNegativeButton("Download") { _, _ ->
            val id = AppConfig.packageName + ".eink"
            try {
                // The market: scheme opens a store app when one is installed.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
            } catch (e: ActivityNotFoundException) {
                // If no installed app handles market: links, the ActivityNotFoundException falls
                // back to the same listing on the web, opened by a browser.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            }
        }
        .show()
}
