package com.belroto.meb.facebook

import unnamed.LoginResult

/** Hears how a Facebook sign-in ended. */
interface IMyFacebookManagerListener {
    fun onLoginSuccess(authToken: String)

    fun onLoginFailed(result: LoginResult.Failure)

    fun onUserCancel()
}
