package com.belroto.meb.pinlock

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import unnamed.LockManager

/**
 * The app lock's passcode screen. Type 0 sets a passcode and turns the lock on; type 1 asks for
 * the passcode (to turn the lock off, or before signing out) and answers RESULT_OK when it matches.
 */
class AppLockActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appLock = LockManager.getInstance().appLock
        val confirm = intent.getIntExtra("type", 0) == 1
        val passcode = EditText(this).apply {
            id = android.R.id.edit
            hint = if (confirm) "Passcode" else "New passcode"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        val ok = Button(this).apply {
            id = android.R.id.button1
            text = "OK"
            setOnClickListener {
                val code = passcode.text.toString()
                when {
                    !confirm && code.length >= 4 -> {
                        appLock.setPasscode(code)
                        LockManager.getInstance().lockEnabled = true
                        finishWith(RESULT_OK)
                    }
                    confirm && appLock.matches(code) -> finishWith(RESULT_OK)
                    else -> Toast.makeText(this@AppLockActivity, "Wrong passcode", Toast.LENGTH_SHORT).show()
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(passcode)
            addView(ok)
        })
    }

    /** Back on the prompt that the lock itself shows (not one a screen asks for a result) leaves the app, still locked. */
    override fun onBackPressed() {
        if (callingActivity == null && intent.getIntExtra("type", 0) == 1) moveTaskToBack(true) else super.onBackPressed()
    }

    private fun finishWith(result: Int) {
        setResult(result)
        finish()
    }
}
