/*
 * Shows a likes feed fragment on a portrait-locked screen whose toolbar has a filter button.
 * onCreate commits the fragment synchronously and only then sets up the toolbar, so the end-button
 * handler calls openFilter on a fragment that is already attached.
 */
package com.evnelor.android.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import app.base.HiltMyLikesActivity
import app.explore.CoubFeedFragment
import app.ui.getClassName
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityCommonBinding

class MyLikesActivity : HiltMyLikesActivity(), Callback2 {

    private val viewBinding: ActivityCommonBinding by viewBinding(MyLikesBindingFactory())

    override fun getScreenName(): String = "MyLikesActivity"

    override fun dispatch() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        val binding = viewBinding
        val fragment: CoubFeedFragment = CoubFeedFragment.createLikesFeed(true)
        // commitNow attaches the fragment before this method goes on, rather than at some later
        // frame.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, getClassName(fragment))
                .commitNow()
        binding.toolbar.apply {
            title = getString(R.string.my_likes)
            setEndIcon(R.drawable.ic_new_filter)
            setOnNavigateBack { finish() }
            setOnEndButtonClick { fragment.openFilter() }
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

}
