package com.belroto.meb.apple

import android.app.AlertDialog
import android.content.Context
import unnamed.AppleLoginCallback
import unnamed.AppleLoginUseCase

/**
 * Stand-in for the app's Apple sign-in dialog (Apple's web sign-in page in a web view): that
 * sign-in service can't be reached here. The dialog says so and reports the sign-in as failed.
 */
class AppleLoginDialog(private val context: Context, private val encDeviceId: String, private val listener: AppleLoginCallback?) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle("Sign in with Apple")
            .setMessage("Sign in with Apple is not available in this build.")
            .setPositiveButton("OK", null)
            .setOnDismissListener { listener?.onResult(AppleLoginUseCase.Failure.LoginFailed("Sign in with Apple is not available in this build")) }
            .show()
    }
}
