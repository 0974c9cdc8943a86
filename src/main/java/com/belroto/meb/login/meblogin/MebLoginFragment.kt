/*
 * Shows a login screen by inflating a data-bound login panel and a title toolbar, both wired to
 * the same EditableViewModel and MebLoginPresenter. It implements LoginView so the presenter can
 * drive dialogs, loading state, credentials and navigation on this fragment. Field input flows
 * into viewModel, and three things submit it through presenter.onClickLogin(viewModel): the
 * panel's bindings, the password field's GO/Enter action and a storage-permission result. The
 * new-version dialog and the e-ink alert go through lifecycleHelper, which onResume and onPause
 * resume and pause. Many view calls do nothing while the fragment has no activity or context.
 */
package com.belroto.meb.login.meblogin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.login.IRequestForgetUsernameAndPasswordPresenter
import com.belroto.meb.login.meblogin.presenter.IMebLoginPresenter
import com.belroto.meb.login.meblogin.presenter.MebLoginPresenter
import com.belroto.meb.util.showEinkAlertDialog
import com.belroto.meb.view.FragmentExtension
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.BaseTheme as AppTheme
import unnamed.BookmarkMenuItem
import unnamed.EditableViewModel
import unnamed.LocalizationHelper
import unnamed.LoginPanelBinding
import unnamed.LoginRequestCode
import unnamed.LoginView
import unnamed.PermissionRequester
import unnamed.ResourceUtils
import unnamed.StringResources
import unnamed.TabLayoutFragment
import unnamed.TaskQueue
import unnamed.TitleDialogFragment
import unnamed.ToolbarBinding2
import unnamed.navigateToForgetPasswordExternal
import unnamed.navigateToMyDevice
import unnamed.navigateToExternalBrowser
import unnamed.toast

class MebLoginFragment : TabLayoutFragment(), LoginView {
    /**
     * Stays null until createContentView inflates the panel, so every use goes through a safe
     * call.
     */
    private var loginBinding: LoginPanelBinding? = null

    /**
     * The view model is created only on the first read of viewModel, and that read happens once
     * the fragment is attached.
     */
    private val viewModelLazy = lazy {
        FragmentExtension.viewModelOfFragment(this, EditableViewModel::class.java)
    }

    private val toolbarViewModelLazy = lazy {
        BookmarkMenuItem(0)
    }

    val viewModel: EditableViewModel
        get() = viewModelLazy.value

    val toolbarViewModel: BookmarkMenuItem
        get() = toolbarViewModelLazy.value

    /**
     * One presenter instance is shared by the panel binding, the toolbar binding and the
     * fragment's own callbacks.
     */
    private val presenter: IMebLoginPresenter = MebLoginPresenter()

    private lateinit var toolBarBinding: ToolbarBinding2

    /**
     * This single permission is the whole list that requestPermission asks for.
     */
    private val storagePermissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Resumed and paused with the fragment; showNewVersionAvailable and showEinkAlert pass their
     * work through it.
     */
    private val lifecycleHelper = TaskQueue()


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup) {
        // The binding is built detached (attachToParent false) and then added by hand below, after
        // its variables are set.
        loginBinding =
            DataBindingUtil.inflate(inflater, R.layout.meb_login_panel, container, false) as LoginPanelBinding?

        loginBinding?.also {
            it.viewModel = viewModel
            it.presenter = presenter
            it.view = this
            container.addView(it.root)
            // Focuses the username field and opens the soft keyboard on it, but only while an
            // activity is attached.
            it.username.requestFocus()
            activity?.let { activity ->
                ResourceUtils.showSoftInput(activity, it.username)
            }
            // The event parameter may be null, as soft keyboard actions can pass none; GO or
            // Enter on the password field submits the same as the login button.
            it.password.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
                when {
                    actionId == EditorInfo.IME_ACTION_GO ||
                            event?.keyCode == KeyEvent.KEYCODE_ENTER -> {
                        presenter.onClickLogin(viewModel)
                        true
                    }

                    else -> false
                }
            }
        }
        // Registers this fragment with the presenter again, after the panel bindings already refer
        // to it.
        presenter.setView(this)
    }


    override fun onResume() {
        super.onResume()
        lifecycleHelper.resume()
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper.pause()
    }

    override fun createToolbar(inflater: LayoutInflater, container: ViewGroup) {
        // Clears any refresh indicator before the toolbar is built.
        setRefreshing(false)

        // Hides both option-menu views and shows only the back button, with the login title.
        toolbarViewModel.also {
            it.showOptionMenuButton.set(false)
            it.showOptionMenuTextView.set(false)
            it.showBackButton.set(true)
            it.title.set(StringResources.getString(R.string.login_with_meb))
        }

        toolBarBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.toolbar_title_with_action_button,
                container,
                false
            ) as ToolbarBinding2
        toolBarBinding.apply {
            viewModel = toolbarViewModel
            presenter = this@MebLoginFragment.presenter
            container.addView(root)
            activity?.let {
                // The toolbar is tinted with the login background color only when an activity
                // exists to resolve the color.
                toolbar.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.app_color_login_background1
                    )
                )
            }

        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldShowToolbar() = false

    override fun showAlertMessage(message: String) {
        context?.let {
            // Without a context the message is dropped silently.
            message.toast(it)
        }

    }

    override fun getLoginState(): EditableViewModel {
        // Hands the presenter viewModel.copy() rather than the viewModel property itself.
        return viewModel.copy()
    }

    override fun showNewVersionAvailable(
        isMandatory: Boolean, versionName: String?,
        versionDescription: String?, version: String
    ) {
        // The dialog is shown through lifecycleHelper, and only if an activity is present when the
        // queued block runs.
        lifecycleHelper.runOrQueue {
            activity?.let {
                it.showNewVersionAvailableDialog(
                    isMandatory, versionName,
                    versionDescription, version
                )
            }
        }
    }

    override fun showForgotUsernameDialog() {
        val fragmentManager = fragmentManager
        // With no fragment manager, no dialog appears and nothing else happens.
        if (null != fragmentManager) {
            val dialogBuilder = TitleDialogFragment.Builder()
            dialogBuilder.apply {
                setGravity(Gravity.CENTER)
                setData(null, R.layout.dialog_request_username, null)
                setBaseTheme(AppTheme.Light)
                setTitleColor(ResourceUtils.getColor(R.color.black))
                setTitle(LocalizationHelper.getLocalizedString(R.string.forgotuserbutton_text))
            }
            val dialog = dialogBuilder.build()
            // showNow attaches the dialog synchronously, so the keyboard is hidden and the
            // listener is set on a dialog that is already showing.
            dialog.showNow(fragmentManager, "")

            activity?.let {
                ResourceUtils.hideKeyboard(it)
            }
            dialog.setRequestListener(object :
                IRequestForgetUsernameAndPasswordPresenter {
                // On confirm, the keyboard is closed against the dialog's view before dismissing
                // it, and then the typed text goes to the presenter.
                override fun onClickConfirm(requestInput: EditText) {
                    activity?.let {
                        ResourceUtils.hideSoftInput(it, dialog.view)
                    }
                    dialog.dismiss()
                    presenter.setPassword(requestInput.text.toString())
                }

            })
        }
    }

    override fun onClickForgetPassword() {
        // The username is passed through AppLogger.redact before it reaches the external reset
        // route.
        val username = AppLogger.redact(viewModel.nameData.value)
        // Some app variants reset the password outside the in-app dialog
        when (AppConfig.variant) {
            "NIP" -> {
                activity?.let {
                    it.navigateToForgetPasswordExternal(username)
                }
            }
            "CUB" -> {
                // This variant opens a fixed reset page in the external browser and ignores the
                // username.
                activity?.let {
                    it.navigateToExternalBrowser(
                        "https://m.partner-store.example/user/forgot-password"
                    )
                }
            }
            else -> {
                // Every other variant shows the in-app password request dialog; it follows the
                // same show, hide keyboard, listen order as showForgotUsernameDialog.
                val fragmentManager = fragmentManager
                if (null != fragmentManager) {
                    val dialogBuilder = TitleDialogFragment.Builder()
                    dialogBuilder.apply {
                        setGravity(Gravity.CENTER)
                        setData(null, R.layout.dialog_request_password, null)
                        setBaseTheme(AppTheme.Light)
                        setTitleColor(ResourceUtils.getColor(R.color.black))
                        setTitle(LocalizationHelper.getLocalizedString(R.string.forgotpasswordbutton_text))
                    }
                    val dialog = dialogBuilder.build()
                    dialog.showNow(fragmentManager, "")

                    activity?.let {
                        ResourceUtils.hideKeyboard(it)
                    }
                    dialog.setRequestListener(object :
                        IRequestForgetUsernameAndPasswordPresenter {
                        override fun onClickConfirm(requestInput: EditText) {
                            activity?.let {
                                ResourceUtils.hideSoftInput(it, dialog.view)
                            }
                            dialog.dismiss()
                            // The text typed in the password request dialog is passed to
                            // presenter.setUsername.
                            presenter.setUsername(requestInput.text.toString())
                        }
                    })
                }
            }
        }
    }

    override fun clearCredentials() {
        // Both fields are set to empty strings, not null, so bound views show blank inputs.
        viewModel.codeData.value = ""
        viewModel.nameData.value = ""
    }

    override fun requestPermission(
        loginRequestCode: LoginRequestCode,
        permissionGrantedRunnable: () -> Unit
    ) {
        activity?.let {
            // Whether permissionGrantedRunnable runs is up to PermissionRequester; the request
            // code comes from loginRequestCode.
            PermissionRequester.request(
                it,
                storagePermissions,
                loginRequestCode.requestCode,
                permissionGrantedRunnable
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // all() is true for an empty array, so [] and [GRANTED] both count as granted, while
        // [GRANTED, DENIED] does not. The requestCode is not checked, and on success the login is
        // submitted again.
        StringResources.onPermissionResult(grantResults.all { r -> r == PackageManager.PERMISSION_GRANTED }) {
            presenter.onClickLogin(viewModel)
        }
    }

    companion object {
        fun createFragment() = MebLoginFragment()
    }

    private fun performLogin(username: String?, password: String?, deviceUID: String?, deviceName: String?, deviceModel: String?) {
        // Passes the credentials and device details straight to navigateToMyDevice.
        navigateToMyDevice(username, password, deviceUID, deviceName, deviceModel)
    }

    override fun handleLoginSuccess() {
        (activity as? AskbookandroidActivity)?.onLoginSuccess()
        clearCredentials()
    }

    override fun showEinkAlert(
        positiveRunnable: Runnable?,
        negativeRunnable: Runnable?
    ) {
        activity?.let {
            // lifecycleHelper is passed along so the helper can use the same queue that follows
            // this fragment's resume and pause.
            showEinkAlertDialog(
                it,
                positiveRunnable,
                negativeRunnable,
                lifecycleHelper
            )
        }
    }

    override fun showAlert(title: String, description: String) {

        context?.also { c ->
            showAlertDialog(
                    c,
                    title,
                    description
            )
        }

    }

    override fun showLoginError(errorMessage: String,
                                username: String?,
                                password: String?,
                                deviceUID: String?,
                                deviceName: String?,
                                deviceModel: String?) {
        context?.let {
            // Pressing the positive button hands the same credentials and device details to
            // performLogin.
            showAlertDialog(
                context = it,
                title = "Login Failed!",
                message = errorMessage,
                onPositiveClickListener = {
                    performLogin(username, password, deviceUID, deviceName, deviceModel)
                },
            )
        }
    }

    override fun showLoading(loading: Boolean) {
        // The keyboard is dismissed only when loading starts with an activity attached;
        // setLoadingState runs for both true and false.
        if(loading && activity != null){
            ResourceUtils.dismissKeyboard(activity)
        }
        setLoadingState(loading, StringResources.getString(R.string.login_loading_text))
    }

    override fun setCredentials(useName: String, password: String) {
        // Writes straight into the live view model, so the bound fields update.
        viewModel.nameData.value = useName
        viewModel.codeData.value = password
    }


    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result reaches the presenter, whatever requestCode and resultCode are,
        // and data may be null.
        presenter.handleIntent(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers the view with the presenter before delegating to the base implementation.
        presenter.setView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
