package com.belroto.meb

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import kotlinx.coroutines.launch
import unnamed.ActivityCreateUserBinding
import unnamed.AppContainer
import unnamed.UiScope

/**
 * Registers a new account. On success the sign-in screen gets the username back, for the sign-in
 * form (and, when the register came from a Facebook or LINE sign-in, the flag that starts that
 * sign-in again).
 */
class CreateUserActivity : ASKActivity() {
    private lateinit var binding: ActivityCreateUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_user)
        intent.getStringExtra("display_name")?.let { binding.username.setText(it) }
        binding.submit.setOnClickListener { submit() }
    }

    private fun submit() {
        val username = binding.username.text.toString().trim()
        val password = binding.password.text.toString()
        val email = binding.email.text.toString().trim()
        binding.message.text = when {
            username.isEmpty() || password.isEmpty() || email.isEmpty() -> getString(R.string.create_user_fill_in)
            password != binding.confirmPassword.text.toString() -> getString(R.string.create_user_password_mismatch)
            else -> null
        }
        if (binding.message.text.isNotEmpty()) return
        binding.submit.isEnabled = false
        UiScope.launch {
            AppContainer.userManager().createUserWithVerify(
                username, password, email, null, 0, null, binding.firstname.text.toString().trim(),
                binding.lastname.text.toString().trim(), 0, null, null, null, null, binding.acceptTerms.isChecked
            ).onFail {
                binding.submit.isEnabled = true
                binding.message.text = it.mapToDescription()
            }.onSuccess {
                setResult(RESULT_OK, Intent().putExtra("username", username)
                    .putExtra("is_facebook_registration", intent.getBooleanExtra("is_facebook_login", false))
                    .putExtra("isLineRegistration", intent.getBooleanExtra("is_line_login", false)))
                finish()
            }
        }
    }
}
