package unnamed

/**
 * A sign-in screen as its presenters see it. The choice screen (LoginFragment) and the store
 * sign-in form (MebLoginFragment) each implement their own part; where both screens answer the
 * same request under different names, the one a screen lacks hands on to the other.
 */
interface LoginView {
    fun showAlert(title: String, description: String)

    fun showAlertMessage(message: String)

    /** Asks for the permission a sign-in needs, then runs it. */
    fun requestPermissionThen(loginRequestCode: LoginRequestCode, permissionGrantedRunnable: () -> Unit) {
        // An implementer must override requestPermission or requestPermissionThen; if it overrides
        // neither, the two defaults call each other without end.
        requestPermission(loginRequestCode, permissionGrantedRunnable)
    }

    fun requestPermission(loginRequestCode: LoginRequestCode, permissionGrantedRunnable: () -> Unit) {
        requestPermissionThen(loginRequestCode, permissionGrantedRunnable)
    }

    /**
     * The same holds for this pair: showLoading or updateLoadingState must be overridden.
     */
    fun updateLoadingState(z: Boolean) {
        showLoading(z)
    }

    fun showLoading(loading: Boolean) {
        updateLoadingState(loading)
    }

    /**
     * The same holds here: handleLoginSuccess or notifyLoginSuccess must be overridden.
     */
    fun notifyLoginSuccess() {
        handleLoginSuccess()
    }

    fun handleLoginSuccess() {
        notifyLoginSuccess()
    }

    /**
     * The same holds here: showEinkAlert or handleEinkDialog must be overridden.
     */
    fun handleEinkDialog(runnable: Runnable, runnable1: Runnable) {
        showEinkAlert(runnable, runnable1)
    }

    fun showEinkAlert(positiveRunnable: Runnable?, negativeRunnable: Runnable?) {
        // A null runnable becomes one that does nothing, so handleEinkDialog always gets two.
        handleEinkDialog(positiveRunnable ?: Runnable {}, negativeRunnable ?: Runnable {})
    }

    /**
     * The same holds here: showNewVersionAvailable or showNewVersionDialog must be overridden.
     * Both default to a forced update.
     */
    fun showNewVersionDialog(isForced: Boolean = true, title: String? = null, message: String? = null, version: String = "") {
        showNewVersionAvailable(isForced, title, message, version)
    }

    fun showNewVersionAvailable(isMandatory: Boolean = true, versionName: String? = null, versionDescription: String? = null, version: String = "") {
        showNewVersionDialog(isMandatory, versionName, versionDescription, version)
    }

    /** A sign-in refused for too many devices: the store form offers the device list, the choice screen shows the message. */
    fun showLoginError(errorMessage: String, username: String?, password: String?, deviceUID: String?, deviceName: String?, deviceModel: String?) {
        // The default ignores the credentials and device details and shows only the message, under
        // a fixed title.
        showAlert("Login Failed!", errorMessage)
    }

    fun showDialog(message: String, accessToken: String? = null, messageText: String? = null) {
        // e.g. message "A" and messageText "B" give "A\nB"; a null messageText adds nothing.
        showLoginError(message + (messageText?.let { "\n$it" } ?: ""), null, null, accessToken, null, null)
    }

    fun onConsentAccepted() {}

    fun onConsentSkipped() {}

    fun onBack() {}

    /**
     * Does nothing by default, so setCredentials has no effect unless a screen overrides this.
     */
    fun submitCredentials(useName: String, password: String) {}

    fun finishActivity() {}

    /**
     * Null means no delegate: the screen signs in by itself.
     */
    fun getLoginDelegate(): LoginDelegate? = null

    fun showLoginFailed(errorMessage: String, username: String?, password: String?, appKey: String?, registerChannelType: String?, channelAskVoucherCode: String?) {
        // The default ignores everything but errorMessage.
        showAlert("Login Failed!", errorMessage)
    }

    fun getLoginState(): EditableViewModel? = null

    fun showForgotUsernameDialog() {}

    fun onClickForgetPassword() {}

    fun setCredentials(useName: String, password: String) {
        submitCredentials(useName, password)
    }

    fun clearCredentials() {}

    fun goBack() {}
}
