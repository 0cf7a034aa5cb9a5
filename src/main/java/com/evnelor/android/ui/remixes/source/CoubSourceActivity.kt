/*
 * Hosts CoubSourceFragment for one coub, whose key comes from the "arg_coub_id" string extra;
 * launch fills that extra with a permalink.
 */
package com.evnelor.android.ui.remixes.source

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evnelor.android.R
import app.injection.HiltSourceActivity

class CoubSourceActivity : HiltSourceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coub_source)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val coubId = intent.getStringExtra("arg_coub_id")
            if (coubId != null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, CoubSourceFragment.newInstance(coubId))
                    .commitNow()
            } else {
                // Without the extra there is nothing to show, so the activity closes.
                finish()
            }
        }
    }

    companion object Launcher {

        fun launch(context: Context, permalink: String) {
            context.startActivity(
                Intent(context, CoubSourceActivity::class.java)
                    .putExtra("arg_coub_id", permalink)
            )
        }

    }
}
