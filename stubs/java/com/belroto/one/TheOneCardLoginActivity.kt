package com.belroto.one

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the partner-card (TheOne) sign-in screen: its sign-in service cannot be had here.
 * It says so and returns at once, cancelled, to the screen that opened it.
 */
class TheOneCardLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Toast.makeText(this, "Partner card sign-in is not available in this build", Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }
}
