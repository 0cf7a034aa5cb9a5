/*
 * Hosts the appearance screen by placing an AppearanceFragment over the whole content area on
 * creation.
 */
package com.evnelor.android.settings.appearance

import android.os.Bundle
import settings.appearance.AppearanceFragment
import settings.appearance.BaseAppearanceActivity

class AppearanceActivity : BaseAppearanceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replace runs on every onCreate, including after a restore, so any fragment already in
        // the content container is swapped for a new one.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, AppearanceFragment(), AppearanceFragment::class.simpleName)
            .commit()
    }
}
