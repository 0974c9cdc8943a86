/*
 * Contract for a login screen's presenter: it receives its LoginView, typed credentials and taps
 * on login or recovery links.
 */
package com.belroto.meb.login.meblogin.presenter

import android.content.Intent
import unnamed.BasePresenter
import unnamed.EditableViewModel
import unnamed.LoginView

interface IMebLoginPresenter : BasePresenter {
    fun setView(view: LoginView)
    /**
     * The Intent is nullable, so implementations must handle a missing one.
     */
    fun handleIntent(intent: Intent?)
    fun setUsername(username: String)
    fun setPassword(password: String)
    fun onClickForgotPassword()
    fun onClickForgotUsername()
    fun onClickLogin(loginViewModel: EditableViewModel)
}
