/*
 * Handles a dialog button click. When NetworkUtil reports no connection, it shows an offline alert
 * whose wording depends on AppConfig.variant. Otherwise it sends a ServiceLocator request: on
 * success it relaunches AskbookandroidActivity, and on error it shows the returned message. Both
 * lateinit fields must be set before any click, or reading them throws.
 */
package com.belroto.meb.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.belroto.meb.AskbookandroidActivity
import unnamed.AlertHandler
import unnamed.AppConfig
import unnamed.ServiceLocator

class LoginPageNavigationListener : DialogInterface.OnClickListener {
    lateinit var activity: Activity
    lateinit var alertHandler: AlertHandler

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (!NetworkUtil.isOnline()) {
            if (AppConfig.variant == "NIP") {
                alertHandler.showAlertMessage("Internet connection appears to be offline \nไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้")
            } else {
                alertHandler.showAlertMessage("No internet connection detected. Cannot connect to server.")
            }
        } else {
            ServiceLocator.instance().request(
                    {
                        val intent = Intent(activity, AskbookandroidActivity::class.java)
                        // CLEAR_TASK only works together with NEW_TASK, and the pair empties the
                        // current task so back navigation cannot return to the earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
            ) { error: String ->
                run {
                    alertHandler.showAlertMessage(error)
                }
            }
        }
    }
}
