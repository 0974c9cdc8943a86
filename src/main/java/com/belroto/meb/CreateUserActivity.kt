package com.belroto.meb

import android.content.Intent
import android.os.Bundle
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import unnamed.ActivityCreateUserBinding
import unnamed.CryptoUtils

/**
 * Registers a new account. On success the sign-in screen gets the username and password back (and,
 * when the register came from a Facebook or LINE sign-in, the flag that starts that sign-in again).
 */
class CreateUserActivity : ASKActivity() {
    private lateinit var binding: ActivityCreateUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound directly: the app's binding mapper (DataBindingUtil) is not in the build yet
        binding = ActivityCreateUserBinding(null, layoutInflater.inflate(R.layout.activity_create_user, null))
        setContentView(binding.root)
        intent.getStringExtra("display_name")?.let { binding.username.setText(it) }
        binding.submit.setOnClickListener { submit() }
    }

    private fun submit() {
        val username = binding.username.text.toString().trim()
        val password = binding.password.text.toString()
        binding.message.text = when {
            username.isEmpty() || password.isEmpty() -> getString(R.string.create_user_fill_in)
            password != binding.confirmPassword.text.toString() -> getString(R.string.create_user_password_mismatch)
            else -> null
        }
        if (binding.message.text.isNotEmpty()) return
        binding.submit.isEnabled = false
        // The UserApi.registerViaEmail form (names, phone, verify code) joins here when UserApi comes in
        UsersAPI.createUser(username, CryptoUtils.doMD5(password), { _, description ->
            runOnUiThread {
                binding.submit.isEnabled = true
                binding.message.text = description.substringAfter('&')
            }
        }) {
            runOnUiThread {
                setResult(RESULT_OK, Intent().putExtra("username", username).putExtra("password", password)
                    .putExtra("is_facebook_registration", intent.getBooleanExtra("is_facebook_login", false))
                    .putExtra("isLineRegistration", intent.getBooleanExtra("is_line_login", false)))
                finish()
            }
        }
    }
}
