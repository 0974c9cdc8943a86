package com.belroto.meb

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.belroto.meb.asynctask.webservice.IGenericCallback
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import java.util.UUID
import unnamed.AppConfig

/** Base of the app's activities: alerts, the store page, and this device's id from the web service. */
open class ASKActivity : AppCompatActivity() {

    open fun showAlertDialog(message: String?): AlertDialog = showAlertDialog("", message)

    open fun showAlertDialog(title: String?, message: String?): AlertDialog = showAlertDialog(title, message, null)

    open fun showAlertDialog(title: String?, message: String?, onOk: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", onOk).show()

    /** Opens the app's page in the store app, or in the browser when no store app is installed; the e-ink edition's page when asked. */
    open fun openPlayStore(requestCode: Int, einkEdition: Boolean) {
        val id = if (einkEdition) AppConfig.packageName + ".eink" else AppConfig.packageName
        try {
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")), requestCode)
        } catch (e: ActivityNotFoundException) {
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")), requestCode)
        }
    }

    /** Asks the web service for this device's id; the answer comes back on the main thread. */
    open fun getDeviceUuidAsync(callback: IGenericCallback<UUID>) {
        UsersAPI.getDeviceUuid(object : IGenericCallback<UUID> {
            override fun onSuccess(result: UUID?) = runOnUiThread { callback.onSuccess(result) }

            override fun onFailure(code: Int, message: String?, error: Throwable?) =
                runOnUiThread { callback.onFailure(code, message, error) }
        })
    }
}
