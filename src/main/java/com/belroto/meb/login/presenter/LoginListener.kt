/*
 * Callbacks for a login menu's choices: third-party sign-in providers, own-account login, account
 * creation, device login, contact and language switching.
 */
package com.belroto.meb.login.presenter

interface LoginListener {
    fun onClickLoginWithTheOne()
    fun onClickLoginWithFacebook()
    fun onClickLoginWithAppleId()
    fun onClickLoginWithLine()
    fun onClickMebLogin()
    fun onClickCreateAccount()
    fun onClickLoginWithDevice()
    fun onClickContactUs()
    fun onClickChangeLanguages(isChT: Boolean)
}
