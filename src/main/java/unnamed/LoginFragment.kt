/*
 * Hosts the login screen and acts as the view for a login presenter. onCreateView reads three
 * boolean arguments, inflates the layout, binds the view model and the presenter, and starts the
 * presenter's login check. The presenter then calls back through the view methods, which set
 * observable fields on the view model, show dialogs or navigate through the host activity. Some
 * work, such as the new-version dialog and opening the sign-in form, goes through a task queue
 * that is paused in onPause and resumed in onResume. A permission request records its request code
 * so that an auto-login can be passed on to the presenter on the next resume.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.login.presenter.LoginPresenterImpl
import com.belroto.meb.util.showEinkDialog
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import com.belroto.meb.view.dialog.consent.showConsentDialog
import com.belroto.meb.view.dialog.showAlertDialog
import unnamed.PreferenceViewModel as LoginViewModel

class LoginFragment : Fragment(), AgreementView {
    private var binding: LoginBinding? = null
    private var isForceRegister: Boolean = false
    private var isFromMybook: Boolean = false
    private var requestEnterWithoutLogin: Boolean = false
    /**
     * Set by requestPermissionThen, and cleared when the grant callback runs or on the next
     * onResume, whichever comes first.
     */
    private var loginRequestCode = LoginRequestCode.UNKNOWN
    /**
     * Together with loginRequestCode, this lets onResume tell that an AUTO_LOGIN request is still
     * pending because its grant callback has not run.
     */
    private var pendingAutoLogin = false
    private val presenter = LoginPresenterImpl()
    /**
     * Paused in onPause and resumed in onResume. runOrQueue actions and the e-ink dialog go
     * through this queue.
     */
    private val pendingActions = TaskQueue()

    private val requiredPermissions: List<String> = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * Created on first access, which is the setRefreshing call at the start of onCreateView.
     */
    private val viewModel: LoginViewModel by lazy {
        FragmentExtension.viewModelOfFragment(this, LoginViewModel::class.java)
    }

    override fun showToast(screenName: String) {
        activity?.let {
            ScreenTracker.getInstance().trackScreen(it, screenName)
        }
    }

    override fun showNewVersionDialog(
        isForced: Boolean,
        title: String?,
        message: String?,
        version: String
    ) {
        // Goes through the queue, so a call that arrives while the fragment is paused is handled
        // by the queue.
        pendingActions.runOrQueue {
            activity?.let {
                it.showNewVersionAvailableDialog(
                    isForced, title, message, version
                )
            }
        }
    }

    override fun showAgreementDialog(
        agreements: List<BookSummary>,
        mapOfAgreementVersion: Map<String, Int>,
        onAcceptListener: () -> Unit,
        onSkipListener: () -> Unit,
        dismissListener: DismissListener?,
        cancelable: Boolean
    ) {
        // fragmentManager is null when the fragment is not attached, and then no dialog is shown.
        fragmentManager?.showConsentDialog(
            agreements,
            mapOfAgreementVersion,
            onAcceptListener,
            onSkipListener,
            dismissListener,
            cancelable
        )
    }

    /**
     * requireActivity throws when the fragment is not attached to an activity.
     */
    override fun getActivity2() = requireActivity()

    override fun onConsentAccepted() {}

    override fun onConsentSkipped() {}

    override fun hideProgress() {
        activity?.let {
            AppNavigator.navigateToCreateUser(it)
        }
    }

    /**
     * Records the code and marks an auto-login as pending before asking for the permission. The
     * grant callback clears both before it runs the action, so onResume acts only when the request
     * returned without that callback running. When the fragment has no activity, nothing is
     * requested and the action never runs.
     */
    override fun requestPermissionThen(loginRequestCode: LoginRequestCode, permissionGrantedRunnable: () -> Unit) {
        this.loginRequestCode = loginRequestCode
        pendingAutoLogin = true
        activity?.let {
            PermissionRequester.request(
                activity = it,
                permissions = requiredPermissions,
                requestCode = loginRequestCode.requestCode
            ) {
                this.loginRequestCode = LoginRequestCode.UNKNOWN
                pendingAutoLogin = false
                permissionGrantedRunnable.invoke()
            }
        }
    }

    override fun setRefreshing(z: Boolean) {
        viewModel.enabled.setValue(z)
    }

    override fun notifyLoginSuccess() {
        (activity as? AskbookandroidActivity)?.onLoginSuccess()
    }

    /**
     * The loading preparation runs only when loading turns on. The flag goes to selected on e-ink
     * readers and to refreshing on other devices, so each layout observes a different field.
     */
    override fun updateLoadingState(z: Boolean) {
        val activity = activity
        if (z && activity != null) {
            ActivityUtils.prepareLoading(activity)
        }
        if (AppConfig.isEinkReader) {
            viewModel.selected.setValue(z)
        } else {
            viewModel.refreshing.setValue(z)
        }
    }

    override fun onBack() {
        context?.let {
            it.showTheOneLoginDialog(
                onLoginSuccess = {
                    updateLoadingState(false)
                    notifyLoginSuccess()
                },
                onLoginCancel = { hadErrorCode, errorMessage ->
                    updateLoadingState(false)

                    if (hadErrorCode != null && hadErrorCode == 13) {
                        showErrorAlert(StringResources.getString(R.string.devicelimit_alert), message = errorMessage)
                    }
                }
            )
        }
    }

    override fun openLink(lineDisplayName: String, lineUserId: String) {
        activity?.let {
            AppNavigator.navigateToCreateUserWithLine(it, lineUserId, lineDisplayName)
        }
    }

    override fun showLoading() {
        activity?.let {
            AppNavigator.navigateToContactUs(it, false)
        }
    }

    override fun finish() {
        activity?.let {
            AppNavigator.navigateToCreateUserWithFacebook(it)
        }
    }

    override fun showAlert(title: String, description: String) {
        context?.let { context ->
            showAlertDialog(
                context,
                title,
                description
            )
        }
    }

    /**
     * Opens the store sign-in form with the account filled in; queued while paused, as the result
     * of the register screen comes in before onResume.
     */
    override fun submitCredentials(useName: String, password: String) {
        // Showing the login fragment and then running the pending transactions at once puts the
        // new fragment in the manager's list. The credentials are then passed on only if the last
        // fragment is a LoginView.
        pendingActions.runOrQueue {
            (activity as? AskbookandroidActivity)?.apply {
                showLoginFragment()
                supportFragmentManager.executePendingTransactions()
                (supportFragmentManager.fragments.lastOrNull() as? LoginView)?.setCredentials(useName, password)
            }
        }
    }

    override fun showAlertMessage(message: String) {
        context?.let {
            ToastHelper.show(message, it)
        }
    }

    override fun handleEinkDialog(runnable: Runnable, runnable1: Runnable) {
        activity?.let {
            // The task queue is passed along so that the dialog's work can follow the same pause
            // and resume.
            it.showEinkDialog(runnable, runnable1, pendingActions)
        }
    }

    override fun refreshView() {
        activity?.recreate()
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun showTitle(versionLabel: String) {
        viewModel.message.setValue(versionLabel)
    }

    override fun getLoginDelegate(): LoginDelegate? = null

    override fun dismissAll() {
        (activity as? AskbookandroidActivity)?.showLoginFragment()
    }

    /**
     * When the alert closes, the same login is retried with the same arguments, whatever way the
     * alert was dismissed.
     */
    override fun showLoginFailed(
        errorMessage: String,
        username: String?,
        password: String?,
        appKey: String?,
        registerChannelType: String?,
        channelAskVoucherCode: String?
    ) {
        context?.let {
            showAlertDialog(
                context = it,
                title = "Login Failed!",
                message = errorMessage,
                onDismiss = {
                    doLogin(
                        username,
                        password,
                        appKey,
                        registerChannelType,
                        channelAskVoucherCode
                    )
                }
            )
        }
    }

    private fun doLogin(
        username: String?,
        password: String?,
        appKey: String?,
        registerChannelType: String?,
        channelAskVoucherCode: String?
    ) {
        BaseActivityAdapter.login(
            this,
            username,
            password = password,
            appKey = appKey,
            registerChannelType = registerChannelType,
            channelAskVoucherCode = channelAskVoucherCode
        )
    }

    override fun onDestroyView() {
        // Detaches from the presenter before the view goes away, so later presenter callbacks do
        // not reach a destroyed view.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onPause() {
        // Pausing the queue before super means actions that arrive from now on wait until
        // onResume.
        pendingActions.pause()
        super.onPause()
    }

    override fun onResume() {
        // Passes a pending AUTO_LOGIN code to the presenter, then clears the state in every case
        // so that it fires at most once. The queue resumes only after that, so queued actions run
        // after the login retry has been started.
        if (loginRequestCode == LoginRequestCode.AUTO_LOGIN && pendingAutoLogin) {
            presenter.onRequestCode(loginRequestCode.requestCode)
        }
        loginRequestCode = LoginRequestCode.UNKNOWN
        pendingAutoLogin = false
        pendingActions.resume()
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting this first also creates the view model before the binding uses it.
        setRefreshing(true)
        // A null arguments bundle gives null here, which is passed to orDefault together with
        // false.
        isForceRegister = StringResources.orDefault(arguments?.getBoolean(isForceRegisterKey), false)
        isFromMybook = StringResources.orDefault(arguments?.getBoolean(isFromMybookKey), false)
        requestEnterWithoutLogin = StringResources.orDefault(arguments?.getBoolean(requestEnterWithoutLoginKey), false)
        binding = DataBindingUtil.inflate(inflater, R.layout.main, container, false)

        presenter.setView(this)
        // The login check starts before the binding is given its view model and listener.
        presenter.handleLoginCheck(isFromMybook, isForceRegister, requestEnterWithoutLogin)

        binding?.apply {
            setViewModel(
                this@LoginFragment.viewModel
            )
            setListener(this@LoginFragment.presenter)
            setLifecycleOwner(this@LoginFragment)
        }
        return binding?.root
    }

    companion object Factory {
        private const val isForceRegisterKey = "isForceRegisterKey"

        private const val isFromMybookKey = "isFromMybookKey"

        private const val requestEnterWithoutLoginKey = "requestEnterWithoutLogin"

        /**
         * Stores the three flags under the same keys that onCreateView reads, in the arguments
         * bundle that Android keeps when it recreates the fragment.
         */
        fun newInstance(
            isForceRegister: Boolean,
            isFromMybook: Boolean,
            requestEnterWithoutLogin: Boolean
        ): LoginFragment =
            LoginFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(isForceRegisterKey, isForceRegister)
                    putBoolean(isFromMybookKey, isFromMybook)
                    putBoolean(requestEnterWithoutLoginKey, requestEnterWithoutLogin)
                }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // all is true for an empty array, so an empty grant result, which Android reports when a
        // request is interrupted, still counts as granted.
        val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // Only a full grant passes the request code to the presenter. A denial produces no
        // callback.
        StringResources.runIf(allGranted) {
            presenter.onRequestCode(
                requestCode
            )
        }
    }
}
