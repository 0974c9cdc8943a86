/*
 * Handles an invalid session token by showing a "Login" alert that logs the user out and then
 * reports the logout through a LoginStateListener. The Context and Activity overloads build that
 * listener, and the Activity one also picks which activity hosts the dialog and sends the user to
 * the login screen.
 */
@file:JvmName("InvalidTokenDialog")

package com.belroto.meb.view.dialog

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.MyApplication
import unnamed.AppNavigator
import unnamed.LoginStateListener
import unnamed.ServiceLocator

/**
 * Wraps the lambda in a LoginStateListener so lambda callers reach the same dialog as listener
 * callers.
 */
fun showInvalidTokenDialog(context: Context, onLogoutSuccess: ((Boolean) -> Unit)) {
    showInvalidTokenDialog(context, object : LoginStateListener {
        override fun onLogoutSuccess(needShowWelcomeScreen: Boolean) {
            onLogoutSuccess.invoke(needShowWelcomeScreen)
        }
    })
}


/**
 * Does nothing and yields null when the fragment is not attached to an activity.
 */
fun Fragment.showInvalidTokenDialog() = activity?.showInvalidTokenDialog()

fun Activity.showInvalidTokenDialog() {
    // Show on the tracked current activity, unless it is AskbookandroidActivity
    var currentActivity = MyApplication.instance?.currentActivity
    // Falls back to the receiver when no activity is tracked, or when the tracked one is
    // AskbookandroidActivity.
    currentActivity = if (currentActivity != null) {
        if (currentActivity is AskbookandroidActivity) {
            this
        } else {
            currentActivity
        }
    } else {
        this
    }

    // Returns early so no dialog is attached to a destroyed activity's window.
    if (currentActivity.isDestroyed) return

    // The dialog may sit on the tracked activity, but login navigation always starts from the
    // receiver activity.
    showInvalidTokenDialog(
        currentActivity,
        { needShowWelcomeScreen ->
            AppNavigator.navigateToLogin(this, needShowWelcomeScreen)
        }
    )
}

fun showInvalidTokenDialog(
    context: Context,
    loginStateListener: LoginStateListener) {
    // The positive button logs out first and then notifies the listener, which always receives
    // false from this dialog.
    showAlertDialog(
        context,
        "Connection Error",
        "User's connection lost,please login again.\n\n การเชื่อมต่อขัดข้อง กรุณา login ใหม่อีกครั้ง",
        false,
        positiveButtonText = "Login",
        onPositiveClickListener = {
            ServiceLocator.getInstance().logout()
            loginStateListener.onLogoutSuccess(false)
        }
    )
}
