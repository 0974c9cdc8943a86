package com.belroto.meb.facebook

import unnamed.FacebookLoginUseCase

/** Hears how a Facebook sign-in ended. */
interface IMyFacebookManagerListener {
    fun onLoginSuccess(authToken: String)

    fun onLoginFailed(result: FacebookLoginUseCase.Failure)

    fun onUserCancel()
}
