package com.belroto.meb.facebook

import unnamed.FacebookLoginUseCase

/** A listener that ignores each outcome; subclasses take the ones they need. */
open class BaseMyFacebookManagerListener : IMyFacebookManagerListener {
    /**
     * Empty bodies: a subclass that overrides nothing hears no outcome at all.
     */
    override fun onLoginSuccess(authToken: String) {}

    override fun onLoginFailed(result: FacebookLoginUseCase.Failure) {}

    override fun onUserCancel() {}
}
