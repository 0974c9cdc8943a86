package com.belroto.meb

import android.app.AlertDialog
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belroto.meb.asynctask.webservice.IGenericCallback
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.util.NetworkUtil
import com.belroto.one.TheOneCardLoginActivity
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.EventBus
import unnamed.LoginRequestEvent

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

    /** Set while the activity is paused, and once it is destroyed. */
    @JvmField
    var isPaused = false

    @JvmField
    var isDestroyed = false

    fun isPaused(): Boolean = isPaused

    /** True while a sign-in asked for by a [LoginRequestEvent] is on its way. */
    @JvmField
    var waitingForLogin = false

    /** How many pixels one layout unit of the legacy screens takes: the screen's density. */
    @JvmField
    var sizeScaleFactor = 1f

    /** How much larger than the standard size the legacy screens' text is: the user's font scale. */
    @JvmField
    var textSizeScaleFactor = 1f

    /** How much larger than the standard size the legacy screens' button text is. */
    @JvmField
    var buttonTextSizeScaleFactor = 1f

    /** The typeface of the legacy screens' texts. */
    @JvmField
    var fontType: android.graphics.Typeface = android.graphics.Typeface.DEFAULT

    /** Pixels per dp on this screen. */
    @JvmField
    var dpScaleFactor = 1f

    private var loadingDialog: ProgressDialog? = null

    /** Takes sign-in requests while this activity is in front. */
    inner class LoginRequests {
        @Subscribe
        fun onLoginRequest(event: LoginRequestEvent) {
            doUserLogin(event.username, event.password)
            waitingForLogin = true
        }
    }

    private val loginRequests = LoginRequests()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sizeScaleFactor = resources.displayMetrics.density
        dpScaleFactor = resources.displayMetrics.density
        textSizeScaleFactor = resources.configuration.fontScale
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        EventBus.register(loginRequests)
    }

    override fun onPause() {
        EventBus.unregister(loginRequests)
        isPaused = true
        super.onPause()
    }

    override fun onDestroy() {
        isDestroyed = true
        dismissLoadingDialog()
        super.onDestroy()
    }

    open fun showAlertDialog(title: String?, message: String?, onOk: DialogInterface.OnClickListener?, onCancel: DialogInterface.OnClickListener?): AlertDialog =
        showAlertDialog(title, message, "OK", onOk, null, null, "Cancel", onCancel)

    /** A button whose text is null is left out. */
    open fun showAlertDialog(
        title: String?, message: String?, positive: String?, onPositive: DialogInterface.OnClickListener?,
        neutral: String?, onNeutral: DialogInterface.OnClickListener?, negative: String?, onNegative: DialogInterface.OnClickListener?
    ): AlertDialog = AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positive, onPositive)
        .setNeutralButton(neutral, onNeutral).setNegativeButton(negative, onNegative).show()

    open fun showAlertMessage(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun showAlertMessage(message: String?, seconds: Int) = showAlertMessage(message)

    fun LogD(tag: String, message: String) = AppLogger.debug(tag, message)

    open fun showLoadingDialog(title: String?, message: String?, indeterminate: Boolean, cancelable: Boolean) {
        dismissLoadingDialog()
        loadingDialog = ProgressDialog.show(this, title, message, indeterminate, cancelable)
    }

    fun showLoadingDialog(title: String?, message: String?) = showLoadingDialog(title, message, true, false)

    open fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    open fun checkInternetConnection() = NetworkUtil.isNetworkAvailable()

    /** The answer of an [unnamed.ApiRequestTask] this activity started; "" when none came. */
    open fun getASKAsyncTaskFinishedResponseString(method: String, response: String?) {}

    /** Signs in with the web service's legacy request; the answer comes to getASKAsyncTaskFinishedResponseString. */
    open fun doUserLogin(username: String, password: String) {}

    open fun logout() {}

    /** Asks the user to sign in with the partner card; its sign-in screen answers request 6115. */
    open fun showRequestTheOneLoginDialog(activity: Activity) {
        showAlertDialog("The 1", "Please log in with your The 1 card to continue.", {
            _, _ -> activity.startActivityForResult(Intent(activity, TheOneCardLoginActivity::class.java), 6115)
        }, null)
    }
}
