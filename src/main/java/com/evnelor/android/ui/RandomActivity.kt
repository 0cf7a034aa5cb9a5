/*
 * Hosts a feed fragment for the random explore feed, titled with the random-ordering string.
 * onCreate creates a paged provider for the fixed "explore/random" path, wraps it in a
 * FeedFragment and adds it to the container. showLoading and hideLoading forward to that fragment,
 * which is assigned only in onCreate.
 */
package com.evnelor.android.ui

import android.os.Bundle
import app.base.HiltRandomActivity
import app.ui.getClassName
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.widget.CoubToolbar

class RandomActivity : HiltRandomActivity() {

    override fun getScreenName(): String = "featured"

    private lateinit var feedFragment: FeedFragment

    override fun dispatch() {
    }

    override fun showLoading() {
        feedFragment.showLoading()
    }

    override fun hideLoading() {
        feedFragment.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        val apiPath = "explore/random"
        val title = R.string.ordering_random
        val toolbar = findViewById<CoubToolbar>(R.id.toolbar)
        toolbar.title = getString(title)
        toolbar.setOnNavigateBack { finish() }
        val dataProvider: CoubPagedDataProvider = CoubPagedDataProvider.createCommonFeedProvider(apiPath)
        // screenName reads getScreenName, so the fragment receives "featured" here as well.
        feedFragment = FeedFragment.createFragmentWithMode(dataProvider, -1, "", screenName)

        feedFragment.setSortOrder(this)
        supportFragmentManager.beginTransaction().add(R.id.container, feedFragment, getClassName(feedFragment)).commit()
    }

}
