/*
 * Hosts MisaRaFragment in R.id.container of layout_container and draws the window edge to edge;
 * createIntent builds the intent that opens it.
 */
package com.evnelor.android.presentation.misara

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import misara.MisaRaBaseActivity
import callbacks.Callback2
import com.evnelor.android.R

class MisaRaActivity : MisaRaBaseActivity(R.layout.layout_container), Callback2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, MisaRaFragment.newInstance())
                    .commit()
        }
    }

    override fun dispatch() {

    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MisaRaActivity::class.java)
        }
    }
}
