/*
 * Runs the login screen: each tap asks the view for a permission, checks the network and only then
 * starts the Facebook, LINE, Apple or device (guest) sign-in. Results come back by two paths:
 * EventBus events (activity results, permission results, device-login events) handled by the
 * subscribed methods, and success or failure callbacks from the user manager. Those callbacks are
 * moved onto UiScope before they touch the view. setView must run first: it stores the view,
 * attaches the Facebook listener and registers for events, and detachView undoes all three. The
 * shared state is the nullable view and the Facebook pending flag.
 */
package com.belroto.meb.login.presenter

import android.app.Activity
import android.content.Intent

import com.belroto.meb.R
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.facebook.IMyFacebookManagerListener
import com.belroto.meb.login.meblogin.presenter.MebLoginPresenter
import com.belroto.meb.util.NetworkUtil
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AppConfig
import unnamed.AppContainer
import unnamed.AppleLoginUseCase as AppleLogin
import unnamed.AppleManager
import unnamed.CredentialStore
import unnamed.DeviceLoginEvent
import unnamed.EventBus as EventBusUtil
import unnamed.FeatureFlags
import unnamed.GlobalVariables
import unnamed.IoScope
import unnamed.LocalizationHelper
import unnamed.LoginPresenter
import unnamed.LoginRequestCode
import unnamed.ActivityResultEvent as LoginResult
import unnamed.AgreementView
import unnamed.NumberEncoder
import unnamed.PermissionResultEvent as PermissionEvent
import unnamed.LineLoginUseCase
import unnamed.UiScope
import unnamed.UserApi
import unnamed.VisibilityHolder
import org.greenrobot.eventbus.Subscribe
import unnamed.ifTrue
import unnamed.localizedString
import unnamed.orElse

/**
 * Every view call uses ?., so after detachView has nulled the view, late callbacks and events
 * change nothing on screen.
 */
class LoginPresenterImpl : LoginPresenter {

    /**
     * Public to read but set only by setView and detachView.
     */
    var view: AgreementView? = null
        private set
    /**
     * Blocks a second Facebook start while one is running; it is set to true just before
     * loginWithFacebook and is cleared only through setLoading.
     */
    private var isFacebookLoginPending = false

    /**
     * Shares this presenter's view and follows its attach and detach; it takes the activity
     * results that are not from LINE and also performs auto-login.
     */
    private val mebLoginPresenter = MebLoginPresenter()

    /**
     * One instance is kept, so removeListener in detachView removes the same object that setView
     * added.
     */
    private val facebookListener: IMyFacebookManagerListener = FacebookLoginListener(this)

    override fun setView(view: AgreementView) {
        this.view = view
        mebLoginPresenter.setView(view)
        FacebookManager.getInstance().addListener(facebookListener)
        EventBusUtil.register(this)
        this.view?.showTitle("Version " + NumberEncoder.version() + " (50318)")
    }

    override fun detachView() {
        FacebookManager.getInstance().removeListener(facebookListener)
        mebLoginPresenter.detachView()
        EventBusUtil.unregister(this)
        this.view = null
    }

    /** Facebook's sign-in ended: another tap may start it again. */
    fun setLoading(loading: Boolean) {
        isFacebookLoginPending = loading
    }

    /** The Facebook account is in use on another session: sign out of Facebook and start again. */
    fun resolveSessionConflict() {
        // The logout comes first so the restarted flow does not reuse the conflicting Facebook
        // session; the restart still passes the pending check, so nothing starts while
        // isFacebookLoginPending is true.
        FacebookManager.getInstance().logOut()
        onClickLoginWithFacebook()
    }

    /** Asks for the agreements before a new account is made; onResult tells whether they were accepted. */
    fun checkDeviceLogin(onResult: (Boolean) -> Unit) = getAgreementDialog(onResult)

    /** Makes the account for a Facebook sign-in that needed the agreements, and signs in with it. */
    fun processLoginResult(userId: String?, token: String, accepted: Boolean) =
        createUserWithFacebookAndAutoLogin(token, userId, accepted)

    /**
     * The order is pending flag, then permission, then network. The retry Runnable re-enters this
     * whole method, and the flag and loading state are set only once the device is connected.
     */
    override fun onClickLoginWithFacebook() {
        if (!isFacebookLoginPending) {
            this.view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_FACEBOOK) {
                checkNetwork(Runnable { this.onClickLoginWithFacebook() }).ifTrue {
                    this.view?.updateLoadingState(true)
                    isFacebookLoginPending = true
                    this.loginWithFacebook()
                }
            }
        }
    }

    /**
     * No pending flag is checked here, so each tap that passes permission and network starts a new
     * LINE login.
     */
    override fun onClickLoginWithLine() {
        this.view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_LINE) {
            checkNetwork(Runnable { this.onClickLoginWithLine() }).ifTrue {
                this.view?.updateLoadingState(true)
                this.loginWithLine()
            }
        }
    }

    override fun onClickLoginWithAppleId() {
        view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_APPLE_ID) {
            checkNetwork(Runnable { onClickLoginWithAppleId() }).ifTrue {
                view?.updateLoadingState(true)
                loginWithApple()
            }
        }
    }

    /**
     * Here the network is checked before the permission is asked, the reverse of the other
     * providers.
     */
    override fun onClickLoginWithDevice() {
        checkNetwork(Runnable { onClickLoginWithDevice() }).ifTrue {
            this.view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_DEVICE) {
                doLoginWithDevice()
            }
        }
    }

    override fun onClickCreateAccount() {
        // CREATE_USER, LOGIN_WITH_MEB and LOGIN_WITH_THE_ONE only change the view once permission
        // is granted; no sign-in starts here.
        this.view?.requestPermissionThen(LoginRequestCode.CREATE_USER) { this.view?.hideProgress() }
    }

    override fun onClickMebLogin() {
        this.view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_MEB) { view?.dismissAll() }
    }

    override fun onClickLoginWithTheOne() {
        this.view?.requestPermissionThen(LoginRequestCode.LOGIN_WITH_THE_ONE) {
            view?.updateLoadingState(true)
            view?.onBack()
        }
    }

    override fun onClickContactUs() {
        this.view?.showLoading()
    }

    override fun onClickChangeLanguages(isEnglish: Boolean) {
        // The negation is stored: tapping with isEnglish = true passes false to setLanguage, and
        // the view then redraws.
        AppContainer.settings().setLanguage(!isEnglish)
        this.view?.refreshView()
    }

    /**
     * Handles request codes in one place, running the action the user asked for on the view.
     */
    override fun onRequestCode(requestCode: Int) {
        // It is reached from onRequestPermissionEvent after a grant. Codes not listed, UNKNOWN
        // among them, do nothing. CREATE_USER, MEB and THE_ONE go back through their click methods
        // and so request the permission again.
        when (requestCode) {
            LoginRequestCode.LOGIN_WITH_FACEBOOK.requestCode -> loginWithFacebook()
            LoginRequestCode.LOGIN_WITH_LINE.requestCode -> loginWithLine()
            LoginRequestCode.LOGIN_WITH_APPLE_ID.requestCode -> loginWithApple()
            LoginRequestCode.LOGIN_WITH_DEVICE.requestCode -> doLoginWithDevice()
            LoginRequestCode.AUTO_LOGIN.requestCode -> doAutoLogin()
            LoginRequestCode.CREATE_USER.requestCode -> onClickCreateAccount()
            LoginRequestCode.LOGIN_WITH_MEB.requestCode -> onClickMebLogin()
            LoginRequestCode.LOGIN_WITH_THE_ONE.requestCode -> onClickLoginWithTheOne()
        }
    }

    @Subscribe
    fun onActivityResultEvent(event: LoginResult) {
        // Every result that carries both codes goes to the Facebook manager first, whatever
        // started it, and is then routed below.
        if (event.requestCode != null && event.resultCode != null) {
            FacebookManager.getInstance().onActivityResult(event.requestCode, event.resultCode, event.data)
        }
        // 64500 is the request code used for the LINE login
        if (event.requestCode != 64500) {
            // For results that are not LINE's, a registration extra restarts that provider's click
            // flow. Everything else, a null Intent included, goes to
            // mebLoginPresenter.handleIntent.
            if (event.data?.getBooleanExtra("is_facebook_registration", false) == true) {
                onClickLoginWithFacebook()
            } else if (event.data?.getBooleanExtra("isLineRegistration", false) == true) {
                onClickLoginWithLine()
            } else {
                mebLoginPresenter.handleIntent(event.data)
            }
            return
        }
        // The loading state is cleared before the LINE result is parsed, so a non-OK result or a
        // missing Intent simply ends the spinner.
        this.view?.updateLoadingState(false)
        if (event.resultCode == Activity.RESULT_OK && event.data != null) {
            processLineLoginResponse(event.data)
        }
    }

    @Subscribe
    fun onDeviceLoginEvent(event: DeviceLoginEvent) {
        // The whole click flow runs again, network check and permission included.
        onClickLoginWithDevice()
    }

    @Subscribe
    fun onRequestPermissionEvent(event: PermissionEvent) {
        val permissionResult = event.permissionResult
        if (permissionResult != null) {
            permissionResult.isGranted.ifTrue {
                // A null requestCode falls back to UNKNOWN, which onRequestCode ignores; a denied
                // or missing permission result is also ignored.
                onRequestCode(event.requestCode ?: LoginRequestCode.UNKNOWN.requestCode)
            }
        }
    }

    private fun loginWithFacebook() {
        // If there is no view or activity, no Facebook login is started.
        this.view?.getActivity2()?.let {
            FacebookManager.getInstance().loginWithFacebook(it, GlobalVariables.getEncodedDeviceId())
        }
    }

    private fun loginWithLine() {
        this.view?.getActivity2()?.let {
            // The same 64500 is what onActivityResultEvent matches to send the result to
            // processLineLoginResponse.
            AppContainer.lineLogin().login(it, 64500)
        }
    }

    private fun loginWithApple() {
        view?.getActivity2()?.let {
            val appleManager = AppleManager.getInstance()
            val deviceId = GlobalVariables.getEncodedDeviceId()
            // Only failures are handled here, through handleLoginWithAppleFailure.
            appleManager.showLoginDialog(it, deviceId) { failure ->
                handleLoginWithAppleFailure(failure)
            }
        }
    }

    /**
     * processLoginResult passes its userId as email; null becomes "". Both outcomes are posted to
     * UiScope and handed to facebookListener as if the Facebook flow itself had reported them.
     */
    private fun createUserWithFacebookAndAutoLogin(access_token: String, email: String?, autoLogin: Boolean) {
        AppContainer.userManager().createUserWithFacebookAndAutoLogin(access_token, email.orEmpty(), autoLogin, {
            UiScope.launch {
                facebookListener.onLoginSuccess(access_token)
            }
        }, {
            UiScope.launch {
                facebookListener.onLoginFailed(it)
            }
        })
    }

    private fun createUserWithAppleAndAutoLogin(
        email: String,
        accessToken: String?,
        credential: String,
        shouldShowAgreement: Boolean
    ) {
        // A null failure is dropped without clearing the loading state.
        AppContainer.userManager().createUserWithAppleAndAutoLogin(email, accessToken.orEmpty(), shouldShowAgreement, credential, {
            UiScope.launch {
                view?.notifyLoginSuccess()
            }
        }, { failure ->
            UiScope.launch {
                if (failure != null) {
                    handleLoginWithAppleFailure(failure)
                }
            }
        })
    }

    private fun createUserWithLineAndAutoLogin(email: String, password: String, token: String, userId: String, autoLogin: Boolean) {
        // The failure lambda comes first here, the reverse of the Apple call. It runs without
        // UiScope, and it passes a null token, so a DeviceLimit dialog from this path carries no
        // access token.
        AppContainer.userManager().createUserWithLineAndAutoLogin(email, password, token, userId, autoLogin,
            { failure ->
                handleLoginWithLineFailure(failure, null)
            }, {
                UiScope.launch {
                    view?.notifyLoginSuccess()
                }
            }
        )
    }

    /**
     * Only SUCCESS reaches the server. The credential is asserted non-null, and the token is
     * stored before loginWithLine. Failures get the token so the DeviceLimit dialog can carry it.
     */
    override fun processLineLoginResponse(data: Intent) {
        val loginResult = LineLoginApi.getLoginResultFromIntent(data)
        when (loginResult.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                val token = loginResult.lineCredential!!.accessToken.accessToken
                AppContainer.lineLogin().setToken(token)
                AppContainer.userManager().loginWithLine(token, GlobalVariables.getEncodedDeviceId(), { failure ->
                    handleLoginWithLineFailure(failure, token)
                }, {
                    UiScope.launch {
                        view?.notifyLoginSuccess()
                    }
                })
            }
            LineApiResponseCode.CANCEL -> {
                UiScope.launch {
                    view?.updateLoadingState(false)
                }
            }
            LineApiResponseCode.NETWORK_ERROR,
            LineApiResponseCode.SERVER_ERROR,
            LineApiResponseCode.AUTHENTICATION_AGENT_ERROR,
            LineApiResponseCode.INTERNAL_ERROR -> {
                UiScope.launch {
                    view?.updateLoadingState(false)
                    view?.showAlertMessage(LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg))
                }
            }
            else -> {
                UiScope.launch {
                    view?.updateLoadingState(false)
                    view?.showAlertMessage(
                        LocalizationHelper.getLocalizedString(R.string.line_login_failed_msg) + ": " +
                            loginResult.errorData.toString()
                    )
                }
            }
        }
    }

    private fun doAutoLogin() {
        // checkAutoLogin suspends, so it is launched on UiScope; its Boolean result is dropped.
        UiScope.launch {
            checkAutoLogin()
        }
    }

    private fun doLoginWithDevice() {
        // Guest login by the encoded device id. On error, code 888 or a description containing
        // "NeedNewVersion" opens the version dialog. An empty description shows the code, for
        // example 500 gives "Cannot connect server (500)". Otherwise the description is shown.
        // Every error branch clears the loading state last.
        view?.updateLoadingState(true)
        val encDeviceUuid = GlobalVariables.getEncodedDeviceId()
        val userManager = AppContainer.userManager()
        userManager.loginAsGuest(encDeviceUuid, {
            UiScope.launch {
                view?.notifyLoginSuccess()
            }
        }, { code: Int, errorDescription: String, json: String? ->
            UiScope.launch {
                if (code == 888 || errorDescription.contains("NeedNewVersion")) {
                    showNeedNewVersionDialog()
                } else if (errorDescription.isEmpty()) {
                    view?.showAlert("Connection Error!", "There is a connection error. Cannot connect server (${code})")
                } else {
                    view?.showAlert("Login Failed!", "Fail to login : ${errorDescription}")
                }
                view?.updateLoadingState(false)
            }
        })
    }

    private fun handleLoginWithLineFailure(result: LineLoginUseCase.Failure?, accessToken: String?) {
        // The loading state is cleared before any branch, so the dialogs below appear with the
        // spinner already off.
        view?.updateLoadingState(false)
        when (result) {
            LineLoginUseCase.Failure.Failed -> {
                view?.showAlert("LINE Login Failed!", localizedString(R.string.login_network_fail_description))
            }
            is LineLoginUseCase.Failure.DeviceLimit -> {
                view?.showDialog(
                    LocalizationHelper.getLocalizedString(R.string.devicelimit_alert),
                    accessToken = accessToken,
                    messageText = result.message
                )
            }
            // Cancelled opens the new-version dialog, not an alert.
            LineLoginUseCase.Failure.Cancelled -> {
                UiScope.launch {
                    showNeedNewVersionDialog()
                }
            }
            is LineLoginUseCase.Failure.Error -> {
                // Null email or password is passed to openLink as "".
                view?.openLink(result.email ?: "", result.password ?: "")
            }
            is LineLoginUseCase.Failure.Unknown -> {
                view?.showAlert("Login Failed!", "Fail to login : ${result.reason}")
            }
            is LineLoginUseCase.Failure.Log -> {
                GlobalVariables.debugLog("loginWithLine error: ${result.reason}")
            }
            is LineLoginUseCase.Failure.Retry -> {
                // The account is made only when the agreements are accepted (true) or cannot be
                // fetched (false). Closing the dialog without accepting never calls this lambda.
                getAgreementDialog { isAccepted ->
                    createUserWithLineAndAutoLogin(result.email, result.password, result.token, result.userId, isAccepted)
                }
            }
            else -> {
            }
        }
    }

    private fun handleLoginWithAppleFailure(result: AppleLogin.Failure?, email: String? = null, password: String? = null) {
        // The same pattern as the LINE handler: the loading state is cleared first, then one
        // branch runs per failure kind.
        view?.updateLoadingState(false)
        when (result) {
            AppleLogin.Failure.NetworkFailure -> {
                view?.showAlert("Apple Login Failed!", localizedString(R.string.login_network_fail_description))
            }
            AppleLogin.Failure.NeedNewVersion -> {
                UiScope.launch {
                    showNeedNewVersionDialog()
                }
            }
            is AppleLogin.Failure.DeviceLimit -> {
                // Unlike the LINE DeviceLimit branch, no access token is passed.
                view?.showDialog(localizedString(R.string.devicelimit_alert), messageText = result.message)
            }
            is AppleLogin.Failure.LoginFailed -> {
                view?.showAlert("Login Failed!", "Fail to login : ${result.message}")
            }
            is AppleLogin.Failure.Other -> {
                GlobalVariables.debugLog("loginWithApple error: ${result.message}")
            }
            is AppleLogin.Failure.NeedAgreement -> {
                // NeedAgreement carries everything needed to create the Apple account once the
                // agreement dialog reports its outcome.
                getAgreementDialog { isAccepted ->
                    createUserWithAppleAndAutoLogin(result.email, result.accessToken, result.credential, isAccepted)
                }
            }
            else -> {
            }
        }
    }

    override fun handleLoginCheck(needAgreement: Boolean, needRegistration: Boolean, isLoggedIn: Boolean) {
        // VisibilityHolder is hidden before either path. Registration asks for the CREATE_USER
        // permission and stops the refresh. Otherwise LoginCheckTask takes the two remaining flags
        // to the name validation.
        VisibilityHolder.hide()
        if (needRegistration) {
            view?.requestPermissionThen(LoginRequestCode.CREATE_USER) { view?.hideProgress() }
            view?.setRefreshing(false)
        } else {
            AppContainer.userManager().validateUserName(LoginCheckTask(this@LoginPresenterImpl, needAgreement, isLoggedIn))
        }
    }

    /**
     * Returns whether the device is online; when it is not, offers a retry dialog or shows an alert.
     */
    fun checkNetwork(onRetry: Runnable? = null, onCancel: Runnable? = null): Boolean {
        // When offline, the retry dialog is used only if AppConfig enables it, and the Runnables
        // are handed to it as given. Either way the same false is returned, so the callers' ifTrue
        // blocks are skipped.
        val is_connected = NetworkUtil.isConnected()
        if (!is_connected) {
            if (AppConfig.networkRetryDialogEnabled) {
                view?.showEinkAlert(onRetry, onCancel)
            } else {
                view?.showAlertMessage("No internet connection. Cannot login")
            }
        }
        return is_connected
    }

    private fun getAgreementDialog(onResult: (Boolean) -> Unit) {
        // Agreements are fetched on IoScope and the dialog is shown on UiScope. Accept calls
        // onResult(true), and the second callback is empty. A failed fetch calls onResult(false)
        // without any dialog. An empty map is passed as the dialog's second argument.
        IoScope.launch {
            val result = AppContainer.agreementRepository().fetchAgreements()
            result.onSuccess { agreements ->
                UiScope.launch {
                    view?.showAgreementDialog(agreements, emptyMap(), { onResult(true) }, { })
                }
            }.onFail {
                UiScope.launch {
                    onResult.invoke(false)
                }
            }
        }
    }

    suspend fun checkAutoLogin(): Boolean {
        var isAutoLogin = true
        var userName: String? = null
        var password: String? = null

        // The result is compared with == true, so a null result counts as false. The lambda fills
        // the two local variables read below.
        isAutoLogin = CredentialStore.loadCredentials(true) { storedUserName, storedPassword ->
            userName = storedUserName
            password = storedPassword
        } == true

        // Without stored credentials there is nothing to log in with
        (userName.isNullOrEmpty() || password.isNullOrEmpty())
            .ifTrue {
                isAutoLogin = false
                view?.updateLoadingState(false)
            }
            .orElse {
                // Here the returned value is still the loadCredentials result: if it was false but
                // both values were set, autoLogin runs and false is returned.
                mebLoginPresenter.autoLogin(userName, password)
            }

        return isAutoLogin
    }

    suspend fun showNeedNewVersionDialog() {
        // With the flag off, the dialog is shown without any server call.
        if (!FeatureFlags.versionCheckEnabled) {
            view?.showNewVersionDialog()
            return
        }
        // Only the fetch runs on IoScope's context; its result handlers run back in the caller's
        // context, which is UiScope for every caller in this class. A failed fetch only clears the
        // loading state.
        withContext(IoScope.coroutineContext) {
            UserApi.fetchVersionInfo()
        }.onSuccess {
            view?.showNewVersionDialog()
        }.onFail {
            view?.updateLoadingState(false)
        }
    }
}
