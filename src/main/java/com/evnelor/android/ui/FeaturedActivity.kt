/*
 * Hosts one feed fragment for an explore feed picked by an optional intent extra, under a toolbar
 * titled from a second extra. onCreate builds the API path, creates a paged data provider for it,
 * wraps that in a FeedFragment and adds it to the container. showLoading and hideLoading only
 * forward to that fragment, so they rely on onCreate having assigned it first.
 */
package com.evnelor.android.ui

import android.os.Bundle
import app.base.FeaturedBaseActivity
import app.ui.getClassName
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.widget.CoubToolbar

class FeaturedActivity : FeaturedBaseActivity() {

    private var feedType: String? = null
    /**
     * Assigned only in onCreate; any call that reaches it earlier finds it uninitialised.
     */
    private lateinit var feedFragment: FeedFragment

    override fun getScreenName(): String = "featured"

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
        val apiPath: String
        val title: Int
        if (intent.hasExtra("com.evnelor.android.extra.FEED_TYPE")) {
            feedType = intent.getStringExtra("com.evnelor.android.extra.FEED_TYPE")
            // A feed type such as "popular" yields the path "explore/popular"; without the extra,
            // the bare "explore" path is used.
            apiPath = "explore/" + feedType!!
            // The title extra holds a string resource id and falls back to the featured string
            // when absent.
            title = intent.getIntExtra("com.evnelor.android.extra.FEED_TITLE", R.string.featured)
        } else {
            feedType = "featured"
            apiPath = "explore"
            title = R.string.featured
        }
        val toolbar = findViewById<CoubToolbar>(R.id.toolbar)
        toolbar.title = getString(title)
        toolbar.setOnNavigateBack { finish() }
        val dataProvider: CoubPagedDataProvider = CoubPagedDataProvider.createCommonFeedProvider(apiPath)
        // The mode name passed is always "featured", whichever feed type was chosen.
        feedFragment = FeedFragment.createFragmentWithMode(dataProvider, -1, "", "featured")

        feedFragment.setSortOrder(this)
        supportFragmentManager.beginTransaction().add(R.id.container, feedFragment, getClassName(feedFragment)).commit()
    }

    companion object
}
