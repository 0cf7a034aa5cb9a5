/*
 * Hosts `TelegramLoginFragment` full-screen with edge-to-edge drawing. `AuthResultContract` lets a
 * caller launch this activity and receive its result as a nullable string read from the returned
 * intent's extra.
 */
package com.evnelor.android.reg.tg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import app.dorredex.HiltDorreDexActivity
import app.dorredex.TelegramLoginFragment
import androidx.activity.enableEdgeToEdge

class DorreDexActivity : HiltDorreDexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // After recreation, the fragment manager restores the existing fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, TelegramLoginFragment())
                .commit()
        }
    }

    class AuthResultContract : ActivityResultContract<String, String?>() {
        companion object {
            const val TELEGRAM_AUTH_RESULT = "tg_auth_result"
        }

        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, DorreDexActivity::class.java)
        }

        /**
         * Returns null when no intent comes back or the extra is absent, for example when the user
         * backs out.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return intent?.getStringExtra(TELEGRAM_AUTH_RESULT)
        }
    }
}
