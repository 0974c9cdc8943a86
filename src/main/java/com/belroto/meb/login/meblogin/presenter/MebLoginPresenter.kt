/*
 * Drives a sign-in screen by turning user actions, launch intents and bus events into calls on a
 * user web service, then reporting the outcome back through an attached LoginView. Every path that
 * reaches the server begins with view?.showLoading(true), and every server callback hops back onto
 * UiScope before touching the view and hiding the spinner. Blocking calls run on IoScope. All
 * sign-in attempts, whether typed, passed in an intent, restored by autoLogin or raised by
 * MebLoginEvent, go through onClickLogin, which owns the failure handling. The view is held weakly
 * only by convention: setView must come first, and after detachView every view call becomes a
 * no-op through the safe calls.
 */
package com.belroto.meb.login.meblogin.presenter

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.user.model.login.UserLoginWithHashPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.UserRemoteLoginStart
import com.belroto.meb.util.NetworkUtil
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.AppLogger
import com.belroto.meb.dataaccess.webservice.user.model.login.AskUsername
import unnamed.Config2
import unnamed.CredentialStore
import unnamed.EditableViewModel
import unnamed.IoScope
import unnamed.LoginRequestCode
import unnamed.LoginView
import unnamed.MebLoginEvent
import unnamed.RedeemResult
import unnamed.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import unnamed.UiScope
import unnamed.launchJob
import unnamed.runIfConnected
import unnamed.stringRes

class MebLoginPresenter : IMebLoginPresenter {
    /**
     * Set only through setView or detachView; null means no screen is attached, so late server
     * callbacks drop their UI updates silently.
     */
    var view: LoginView? = null
        private set

    /**
     * Returns the connection state, and on false also shows an alert: the e-ink variant gets an
     * alert with optional retry and cancel actions, any other build gets a plain message; the
     * runnables are passed only on the e-ink path.
     */
    fun checkNetwork(
        onRetry: Runnable? = null,
        onCancel: Runnable? = null
    ): Boolean {
        val networkConnected = NetworkUtil.isConnected()
        if (!networkConnected) {
            if (AppConfig.isEinkReader) {
                view?.showEinkAlert(onRetry, onCancel)
            } else {
                view?.showAlertMessage("No internet connection. Cannot login")
            }
        }
        return networkConnected
    }

    override fun onViewReady() {
    }

    override fun onViewStopped() {
        // Wipes the form whenever the screen stops, so the credentials typed in the form do not
        // outlive the visible screen.
        view?.clearCredentials()
    }

    override fun setView(view: LoginView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    override fun handleIntent(intent: Intent?) {
        val username = intent?.getStringExtra("username")
        val password = intent?.getStringExtra("password")
        // Without a username nothing happens, even if a password was supplied.
        if (username.isNullOrEmpty()) return
        // A new account comes back with its username alone: it is filled into the sign-in form
        if (password.isNullOrEmpty()) return view?.setCredentials(username, "") ?: Unit
        // Both extras present: the values are pushed into a fresh model's LiveData and submitted
        // as if typed; the casts assume the model exposes mutable LiveData.
        onClickLogin(EditableViewModel().apply {
            (nameData as MutableLiveData<String>).value = username
            (this.codeData as MutableLiveData<String>).value = password
        })
    }

    override fun setUsername(username: String) {
        // Despite its name, this asks the server to send a password reset to the given username;
        // the request is sent only after checkNetwork reports a connection.
        runIfConnected(checkNetwork()) {
            view?.showLoading(true)
            IoScope.launchJob {
                ServiceLocator.userApi().requestNewPassword(
                    username,
                    onFailed = { it ->
                        UiScope.launchJob {
                            view?.showLoading(false)
                            // Both failure kinds end with the spinner hidden, then a specific
                            // alert: a fixed connection text, or the server's own message.
                            when (it) {
                                RedeemResult.Failure.ConnectionError -> {
                                    view?.showAlert(
                                        "Connection Error!",
                                        "There is a connection error. Cannot connect server"
                                    )
                                }
                                is RedeemResult.Failure.ServerError -> {
                                    view?.showAlert("Error", it.message)
                                }
                            }
                        }

                    },
                    onSuccess = {
                        UiScope.launchJob {
                            view?.showLoading(false)
                            view?.showAlertMessage(" Request password has been sent to your email. เราส่งอีเมลสำหรับรีเซ็ตพาสเวิร์ดไปที่อีเมลของคุณแล้ว")
                        }
                    })
            }
        }
    }

    /** Signs in again with the credentials stored at the last sign-in. */
    fun autoLogin(username: String?, password: String?) {
        onClickLogin(EditableViewModel().apply {
            nameData.value = username
            codeData.value = password
        })
    }

    override fun onClickForgotPassword() {
        view?.onClickForgetPassword()

    }

    override fun onClickForgotUsername() {
        view?.showForgotUsernameDialog()
    }

    override fun onViewClick(view: View?) {
    }

    override fun onClickLogin(viewModel: EditableViewModel) {
        // The spinner stays on until a failure callback hides it; on success it is left to
        // handleLoginSuccess.
        view?.showLoading(true)
        // Missing values become empty strings, so the server, not this code, rejects blank
        // credentials.
        val username = viewModel.nameData.value ?: ""
        val password = viewModel.codeData.value ?: ""

        // The web call happens only inside the permission callback, after the view grants
        // LOGIN_WITH_MEB.
        view?.requestPermission(LoginRequestCode.LOGIN_WITH_MEB) {
            val encDeviceUuid = AppLogger.getEncDeviceUuid()
            ServiceLocator.userApi().login(username, password, encDeviceUuid, {
                // Credentials are stored before switching to the UI thread, so the stored pair
                // exists by the time handleLoginSuccess runs; autoLogin later replays this pair.
                CredentialStore.saveCredentials(username, password)
                UiScope.launchJob {
                    view?.handleLoginSuccess()
                }
            }) { httpCode, errorDescription, extra ->
                UiScope.launchJob {
                    view?.showLoading(false)
                    // In the NIP variant every failure, including device-limit and version codes,
                    // becomes a generic alert mapped by UserRemoteLoginStart.
                    if ("NIP" == AppConfig.variant) {
                        val description = UserRemoteLoginStart.mapErrorMessageToDescription(errorDescription)
                        view?.showAlert("Login Failed!", description)
                    } else {
                        when {
                            // Device limit is matched by code 12 or by either marker inside the
                            // description; e.g. code 401 with a description containing
                            // USERUserLoginStartErrorDeviceLimit still takes this branch and hands
                            // username, password and extra to the view.
                            httpCode == 12 || errorDescription.contains("T1C_userLoginStartMebAndT1C_ErrorDeviceLimit") || errorDescription.contains(
                                "USERUserLoginStartErrorDeviceLimit"
                            ) -> {
                                view?.showLoginError(
                                    stringRes(R.string.devicelimit_alert),
                                    username,
                                    password,
                                    null,
                                    null,
                                    extra
                                )
                            }
                            // The server asks for a newer app version
                            httpCode == 888 || errorDescription == "NeedNewVersion" -> {
                                // With Config2 off the view shows its default update prompt; with
                                // it on, update details are fetched first, and a failed fetch
                                // falls back to the same default prompt.
                                if (!Config2.isEnabled) {
                                    view?.showNewVersionAvailable()
                                } else {
                                    // Suspends the UI job while the remote service runs on the IO
                                    // context, then resumes on the UI scope to touch the view.
                                    val result = withContext(IoScope.coroutineContext) {
                                        ServiceLocator.remoteLoginService().execute()
                                    }

                                    result.onSuccess {
                                        view?.showNewVersionAvailable(true, it.updateAppUrl, it.directUrl, it.updateAppVer)
                                    }.onFail {
                                        view?.showNewVersionAvailable()
                                    }
                                }
                            }

                            else -> {
                                // Online-only builds show the server text as is; others translate
                                // it through UserLoginWithHashPassword's mapping.
                                val description = when (AppConfig.isOnlineOnly) {
                                    true -> errorDescription
                                    else -> UserLoginWithHashPassword.mapErrorMessageToDescription(
                                        errorDescription
                                    )
                                }

                                // Log level 0 picks the first alert title and shows the
                                // description bare; any other level uses the English title and
                                // prefixes the description.
                                if (AppLogger.getLogLevel() == 0) {
                                    view?.showAlert("ลงชื่อเข้าใช้งานล้มเหลว!", description)
                                } else {
                                    view?.showAlert(
                                        "Login Failed!",
                                        "Fail to login : $description"
                                    )
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    override fun setPassword(email: String) {
        // Despite its name, this takes an email and asks the server to mail the matching username;
        // it follows the same connectivity check, spinner and UI-hop pattern as setUsername.
        runIfConnected(checkNetwork()) {
            view?.showLoading(true)
            IoScope.launchJob {
                ServiceLocator.userApi().askUsername(email, onFailed = { it ->
                    UiScope.launchJob {
                        view?.showLoading(false)
                        when (it) {
                            AskUsername.Fail.NetworkFail -> {
                                view?.showAlert(
                                    "Connection Error!",
                                    "There is a connection error. Cannot connect server"
                                )
                            }
                            is AskUsername.Fail.Error -> {
                                view?.showAlert("Error", (it as AskUsername.Fail.Error).message)
                            }
                        }
                    }
                }) {
                    UiScope.launchJob {
                        view?.showLoading(false)
                        view?.showAlertMessage("The username has been sent to $email.\nเราส่งอีเมลสำหรับยูเซอร์เนมไปที่อีเมลของคุณแล้ว")
                    }
                }
            }
        }
    }
    /**
     * Received from an EventBus; registration is handled elsewhere. It fills the form first, then
     * reads the state back from the view and submits it, so the login uses exactly what the view
     * holds; with no view attached the event is ignored.
     */
    @Subscribe
    fun onMebLoginEvent(event: MebLoginEvent) {
        view?.let {
            it.setCredentials(event.username, event.password)
            it.getLoginState()?.let { viewModel -> onClickLogin(viewModel) }
        }
    }
}
