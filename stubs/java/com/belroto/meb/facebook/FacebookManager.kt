package com.belroto.meb.facebook

import android.content.Context

/**
 * The app's Facebook sign-in. The Facebook SDK is not in this build: initialize only keeps the
 * context, and sign-in through Facebook is not offered by this stand-in, so there is never a
 * Facebook session to end.
 */
class FacebookManager private constructor(val context: Context) {
    /** Ends the Facebook session of the app (none exists here). */
    fun logOut() {}

    companion object {
        private var instance: FacebookManager? = null

        @JvmStatic
        fun initialize(context: Context) {
            instance = FacebookManager(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): FacebookManager = instance ?: FacebookManager(unnamed.AppLogger.appContext()).also { instance = it }
    }
}
