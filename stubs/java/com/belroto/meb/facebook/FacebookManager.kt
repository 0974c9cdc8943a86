package com.belroto.meb.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import unnamed.FacebookLoginUseCase

/**
 * Stand-in for the app's Facebook sign-in wrapper: the Facebook SDK is not in this build. It keeps
 * its listeners, and a sign-in through Facebook ends at once as failed, telling them so.
 */
class FacebookManager private constructor(val context: Context) {
    private val listeners = LinkedHashSet<IMyFacebookManagerListener>()

    fun addListener(listener: IMyFacebookManagerListener?) {
        listener?.let { listeners.add(it) }
    }

    fun removeListener(listener: IMyFacebookManagerListener?) {
        listeners.remove(listener)
    }

    /** Linking the signed-in account with Facebook needs its sign-in: it ends at once as cancelled. */
    fun matchWithFacebookAccount(fragment: androidx.fragment.app.Fragment) {
        listeners.toList().forEach { it.onUserCancel() }
    }

    fun loginWithFacebook(activity: Activity, deviceId: String?) {
        val failure = FacebookLoginUseCase.Failure.FacebookError("Facebook sign-in is not available in this build")
        listeners.toList().forEach { it.onLoginFailed(failure) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun logOut() {}

    companion object {
        private var instance: FacebookManager? = null

        @JvmStatic
        fun initialize(context: Context) {
            instance = FacebookManager(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): FacebookManager = instance ?: FacebookManager(unnamed.AppLogger.appContext()).also { instance = it }

        /** The signed-in Facebook token; there is none without the SDK. */
        @JvmStatic
        fun getAccessToken(): String? = null

        /** The checkout event of Facebook's app statistics: the stand-in sends none. */
        @JvmStatic
        fun initiateCheckout() {}
    }

    /** Sharing needs the Facebook SDK: the stand-in shares nothing. */
    fun shareLinkOnFacebook(activity: Activity, link: String, bookName: String, coinType: Int) {}

    fun shareBookOnFacebook(activity: Activity, link: String, bookName: String, coinType: Int, option: Int) {}
}
