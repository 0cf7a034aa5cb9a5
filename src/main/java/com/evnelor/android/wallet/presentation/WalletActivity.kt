package com.evnelor.android.wallet.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.enableEdgeToEdge
import com.evnelor.android.wallet.presentation.main.WalletMainFragment
import wallet.WalletBaseActivity

class WalletActivity : WalletBaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, WalletActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, WalletMainFragment.newInstance())
                .commitNow()
        }
    }
}
