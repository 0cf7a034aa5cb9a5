/*
 * Hosts the wallet screen, placing the main wallet fragment into the window content on first
 * creation only.
 */
package com.evnelor.android.wallet.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.evnelor.android.wallet.presentation.main.WalletMainFragment
import wallet.Hilt_WalletActivity

class WalletActivity : Hilt_WalletActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, WalletActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // On restore, the fragment manager recreates the fragment from saved state, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, WalletMainFragment.newInstance())
                .commitNow()
        }
    }
}
