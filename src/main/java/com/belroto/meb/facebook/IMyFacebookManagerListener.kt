package com.belroto.meb.facebook

import unnamed.FacebookLoginUseCase

/** Hears how a Facebook sign-in ended. */
interface IMyFacebookManagerListener {
    /**
     * Only these three must be implemented; the Facebook-link calls do nothing by default.
     */
    fun onLoginSuccess(authToken: String)

    fun onLoginFailed(result: FacebookLoginUseCase.Failure)

    fun onUserCancel()

    /** The signed-in user's account was linked with the Facebook account. */
    fun onMatchFBSuccess(result: org.json.JSONObject?) {}

    /** Linking with Facebook failed; error names the web service's reason. */
    fun onMatchFBFailed(error: String?, result: org.json.JSONObject?) {}
}
