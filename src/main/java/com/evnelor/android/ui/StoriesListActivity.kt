/*
 * Shows StoriesListFragment under a toolbar. onCreate reads the type, title and channel extras,
 * falling back to defaults, builds the fragment from them and logs a shown event. The fragment is
 * assigned only in onCreate, so the forwarded loading calls need onCreate to have run first.
 */
package com.evnelor.android.ui

import android.os.Bundle
import app.analytics.Analytics
import app.base.HiltStoriesListActivity
import app.feed3.FeedView
import app.ui.binding.ContainerToolbarBinding
import app.ui.getClassName
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StoriesListActivity :
    HiltStoriesListActivity(),
    FeedView {

    companion object

    private val viewBinding by viewBinding(ContainerToolbarBinding::bind)

    private lateinit var fragment: StoriesListFragment

    override fun showLoading() {
        fragment.showLoading()
    }

    override fun hideLoading() {
        fragment.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity)

        // Missing extras default to type -1, channel id -1, an empty permalink and the stories
        // string as title.
        val argType = intent?.getIntExtra("arg_type", -1) ?: -1
        val title = intent?.getStringExtra("arg_title") ?: getString(R.string.stories)
        val channelId = intent?.getIntExtra("arg_channel_id", -1) ?: -1
        val channelPermalink = intent?.getStringExtra("arg_channel_permalink") ?: ""

        viewBinding.toolbar.title = title
        // Back logs its own event and finishes directly, not through the back-press dispatcher.
        viewBinding.toolbar.setOnNavigateBack {
            Analytics.trackEvent("stories_list_back_pressed")
            finish()
        }

        fragment = StoriesListFragment.newInstance(
            argType,
            channelId,
            channelPermalink,
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, getClassName(fragment))
            .commit()

        Analytics.trackEvent("stories_list_shown")
    }
}
