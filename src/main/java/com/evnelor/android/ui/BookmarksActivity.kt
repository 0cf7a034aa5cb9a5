/*
 * Hosts a bookmarks feed fragment below a toolbar and forwards loading state and the filter button
 * to that fragment. On first creation the fragment is added under a fixed tag, and after
 * recreation it is looked up again by that tag, so only one instance exists. `showLoading` and
 * `hideLoading` require `onCreate` to have assigned the fragment first.
 */
package com.evnelor.android.ui

import android.os.Bundle
import app.base.BookmarksBaseActivity
import app.explore.CoubFeedFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityCommonBinding

class BookmarksActivity : BookmarksBaseActivity() {

    private lateinit var fragment: CoubFeedFragment
    private val feedName = "bookmarks"

    val viewBinding by viewBinding(ActivityCommonBinding::bind)

    override fun showLoading() {
        fragment.showLoading()
    }

    override fun hideLoading() {
        fragment.hideLoading()
    }

    /**
     * Gives "bookmarksFeed".
     */
    override fun getScreenName(): String = feedName + "Feed"

    override fun dispatch() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        if (savedInstanceState == null) {
            fragment = CoubFeedFragment.newInstance(true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "bookmarks_fragment")
                .commit()
        } else {
            // The fragment manager has already restored the fragment, so replacing it again would
            // create a duplicate.
            fragment = supportFragmentManager.findFragmentByTag("bookmarks_fragment") as CoubFeedFragment
        }
        with(viewBinding.toolbar) {
            title = getString(R.string.bookmarks)
            setEndIcon(R.drawable.ic_new_filter)
            setOnNavigateBack { finish() }
            setOnEndButtonClick { fragment.openFilter() }
        }
    }

    companion object
}
