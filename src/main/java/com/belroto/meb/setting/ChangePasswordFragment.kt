/*
 * Lets the signed-in user change their password. The button reads the three fields and checks them
 * locally. Only then does it send an EditProfile request on the IO scope, carrying the user's
 * existing profile details along with the current and new passwords. The result is handled back on
 * the UI scope. Success stores the new credentials, shows a toast and closes the page; failure
 * writes a message under the fields.
 */
package com.belroto.meb.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import unnamed.AppContainer
import unnamed.CredentialStore
import unnamed.EditProfile
import unnamed.IoScope
import unnamed.LocalizationHelper
import unnamed.UiScope
import unnamed.launchTask

/**
 * The change password page the settings list opens ("setting/change_password"): the new password,
 * confirmed with the current one, saved with the user's profile through [EditProfile].
 */
class ChangePasswordFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.changePasswordButton).setOnClickListener { submit(view) }
    }

    private fun submit(view: View) {
        val current = view.requireViewById<EditText>(R.id.currentPasswordEditText).text.toString()
        val new = view.requireViewById<EditText>(R.id.newPasswordEditText).text.toString()
        val confirm = view.requireViewById<EditText>(R.id.confirmNewPasswordEditText).text.toString()
        val message = view.requireViewById<TextView>(R.id.changePasswordMessage)
        when {
            // An empty current or new password stops here with a message. An empty confirmation is
            // caught instead by the mismatch check below, since it then differs from a non-empty
            // new password.
            current.isEmpty() || new.isEmpty() -> message.text = getString(R.string.change_password_empty)
            new != confirm -> message.text = getString(R.string.change_password_not_match)
            else -> {
                // With no current user, nothing happens and no message is shown.
                val user = AppContainer.userManager().getCurrentUser() ?: return
                // The button stays disabled while the request runs, so a second tap cannot send
                // another one. It is enabled again only in the UI callback below.
                view.requireViewById<View>(R.id.changePasswordButton).isEnabled = false
                IoScope.launchTask {
                    val result = EditProfile().execute(
                        user.getToken(), null, false, current, user.getFirstname(), user.getLastname(), null, null, user,
                        true, user.getDisplayName(), user.getEmail(), new, LocalizationHelper.language, null
                    )
                    UiScope.launchTask {
                        // The fragment may have been removed while the request was out. Without
                        // this check, requireContext and parentFragmentManager below would throw.
                        if (!isAdded) return@launchTask
                        view.requireViewById<View>(R.id.changePasswordButton).isEnabled = true
                        result.onSuccess {
                            // the automatic sign-in goes on with the new password
                            CredentialStore.saveCredentials(user.getLoginName(), new)
                            Toast.makeText(requireContext(), R.string.change_password_done, Toast.LENGTH_LONG).show()
                            parentFragmentManager.popBackStack()
                        }.onFail { message.text = describe(it) }
                    }
                }
            }
        }
    }

    /**
     * Turns a failure into text. Failures that carry a description show it as is, a token error
     * shows the signed-out string, and any other failure falls back to the network error string.
     */
    private fun describe(failure: EditProfile.EditProfileFailure) = when (failure) {
        is EditProfile.EditProfileFailure.InvalidPassword -> failure.description
        is EditProfile.EditProfileFailure.InvalidEmail -> failure.description
        is EditProfile.EditProfileFailure.InvalidDisplayName -> failure.description
        is EditProfile.EditProfileFailure.DisplayNameTaken -> failure.description
        is EditProfile.EditProfileFailure.UnknownError -> failure.description
        EditProfile.EditProfileFailure.TokenError -> getString(R.string.change_password_signed_out)
        else -> getString(R.string.book_detail_error_network_error)
    }
}
