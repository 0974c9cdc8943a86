/*
 * Acts as a zero-argument callback that decides on the main thread whether the login screen stays
 * in use. Unless skipCheck is set, it asks the presenter's checkAutoLogin. When no auto login is
 * required, it may start device login, then stops refreshing and shows a toast.
 */
package com.belroto.meb.login.presenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BuildConfig

class LoginCheckTask(
    private val presenter: LoginPresenterImpl,
    private val skipCheck: Boolean,
    private val loginWithDevice: Boolean
) : Function0<Unit> {

    override fun invoke() = launchCheck()

    fun launchCheck() {
        GlobalScope.launch (Dispatchers.Main) {
            val required = if (skipCheck) false else presenter.checkAutoLogin()

            // Only e-ink reader builds mirror the check result into the loading state.
            if (BuildConfig.isEinkReader) {
                presenter.view?.updateLoadingState(required)
            }

            if (!required) {
                if (loginWithDevice) {
                    presenter.onClickLoginWithDevice()
                }

                presenter.view?.setRefreshing(false)

                presenter.view?.showToast("User - Login View")
            }
        }
    }
}
