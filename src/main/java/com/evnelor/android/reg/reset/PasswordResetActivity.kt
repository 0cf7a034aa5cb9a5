/*
 * Opens the password reset screen from a token and an email carried as intent extras, and adds the
 * reset fragment for them.
 */
package com.evnelor.android.reg.reset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.reg.reset.PasswordResetActivityBase
import androidx.activity.enableEdgeToEdge
import com.evnelor.android.R

class PasswordResetActivity: PasswordResetActivityBase(R.layout.activity_password_reset) {

    companion object {
        /**
         * The extra keys must match the ones onCreate reads.
         */
        fun createIntent(context: Context, token: String, email: String): Intent {
            return Intent(context, PasswordResetActivity::class.java)
                .putExtra("token", token)
                .putExtra("email", email)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            val token = intent.getStringExtra("token")
            val email = intent.getStringExtra("email")
            // Without both extras there is nothing to reset, so the screen closes.
            if (token == null || email == null) {
                finish()
                return
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.container, PasswordResetFragment.newInstance(token, email))
                .commit()
        }
    }
}
