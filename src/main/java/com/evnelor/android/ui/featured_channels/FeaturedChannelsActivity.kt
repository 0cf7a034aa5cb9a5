/*
 * Shows the featured channels screen by decorating the activity, inflating the shared layout,
 * titling its toolbar with back navigation, and placing a new FeaturedChannelsFragment in its
 * container.
 */
package com.evnelor.android.ui.featured_channels

import android.os.Bundle
import base.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.CommonActivityBinding
import com.evnelor.core.background.BackgroundContext
import decoration.ActivityDecorator
import utils.tagFor

class FeaturedChannelsActivity : BaseActivity(), BackgroundContext {
    
    /**
     * Never reassigned, so isBackgroundEnabled always returns true.
     */
    private val enabled = true
    private val viewBinding: CommonActivityBinding by viewBinding(CommonActivityBinding::bind)

    override fun isBackgroundEnabled(): Boolean = enabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityDecorator.apply(this)
        // Must run before viewBinding is first read, because the delegate binds to this inflated
        // layout.
        setContentView(R.layout.common_activity)

        with(viewBinding) {

            toolbar.title = getString(R.string.featured_channels)
            toolbar.setOnNavigateBack { finish() }

            val featuredChannelsFragment = FeaturedChannelsFragment.newInstance()
            // Uses replace, so any fragment already in the container, including one restored after
            // recreation, gives way to the new tagged instance.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    featuredChannelsFragment,
                    tagFor(featuredChannelsFragment)
                )
                .commit()
        }

    }
}
