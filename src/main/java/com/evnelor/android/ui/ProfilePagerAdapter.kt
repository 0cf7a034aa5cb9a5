/*
 * Builds the profile's feed pages and their tab labels, using username-keyed feeds when a
 * non-blank username is given and user-id feeds otherwise. The constructor fills fragments and
 * tabs together, so index i of each list describes the same page, and the pager reads both by
 * position. selectPage moves the loading indicator to the chosen feed page.
 */
package com.evnelor.android.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.explore.CoubFeedFragment
import app.feed3.FeedFilter
import app.feed3.FeedView
import app.ui.community.TabInfo
import com.evnelor.android.R

/**
 * Pager for Profile feeds
 */
class ProfilePagerAdapter(
        context: Context,
        fm: FragmentManager,
        userId: Int = 1,
        userName: String? = null,
        isMine: Boolean,
        coubsCount: Int,
        repostsCount: Int,
        storiesCount: Int)
    // 1: resume only the current fragment
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Fixed after init; getItem and selectPage index it directly, so a position outside 0 until
     * size throws.
     */
    private val fragments: List<Fragment>
    /**
     * Kept in the same order as fragments; the All entry is inserted at index 0 after the others,
     * so both lists shift together.
     */
    val tabs: MutableList<TabInfo> = mutableListOf()

    init {
        val fs = mutableListOf<Fragment>()
        // A null or blank username falls through to the user-id branch.
        if (userName != null && !userName.isBlank()) {
            val allFragment = CoubFeedFragment.createForUsername(userName, FeedFilter.ALL, isMine, showPadding = true)
            val coubsFragment = CoubFeedFragment.createForUsername(userName, FeedFilter.COUBS, isMine)
            val repostsFragment = CoubFeedFragment.createForUsername(userName, FeedFilter.RECOUBS, isMine)
            val storiesFragment = StoriesListFragment.newInstance(2, channelPermalink = userName)
            // Here only feeds with a positive count get a page; for example coubs 3, reposts 0 and
            // stories 2 give the pages Coubs and Stories.
            if (coubsCount > 0) {
                fs.add(coubsFragment)
                tabs.add(TabInfo(context.resources.getString(R.string.profile_tab_coubs), coubsCount, coubsFragment))
            }
            if (repostsCount > 0) {
                fs.add(repostsFragment)
                tabs.add(TabInfo(context.resources.getString(R.string.profile_tab_reposts), repostsCount, repostsFragment))
            }
            if (storiesCount > 0) {
                fs.add(storiesFragment)
                tabs.add(TabInfo(context.resources.getString(R.string.stories), storiesCount))
            }
            // All is prepended only when at least two pages exist; continuing the example, the
            // pages become All, Coubs, Stories, and a profile with a single page gets no All tab.
            if (fs.size > 1) {
                fs.add(0, allFragment)
                // The All count adds coubs and reposts and leaves stories out, so the example
                // shows 3 + 0 = 3.
                tabs.add(0, TabInfo(context.resources.getString(R.string.profile_tab_all), coubsCount + repostsCount, allFragment))
            }
            fragments = fs.toList()
        } else {
            // The id branch ignores the counts and builds all four pages, with All at index 0.
            val allFragment = CoubFeedFragment.createForUserId(userId, FeedFilter.ALL, isMine, showPadding = true)
            val coubsFragment = CoubFeedFragment.createForUserId(userId, FeedFilter.COUBS, isMine)
            val repostsFragment = CoubFeedFragment.createForUserId(userId, FeedFilter.RECOUBS, isMine)
            val storiesFragment = StoriesListFragment.newInstance(2, userId)
            fs.add(coubsFragment)
            tabs.add(TabInfo(context.resources.getString(R.string.profile_tab_coubs), coubsCount, coubsFragment))
            fs.add(repostsFragment)
            tabs.add(TabInfo(context.resources.getString(R.string.profile_tab_reposts), repostsCount, repostsFragment))
            fs.add(storiesFragment)
            tabs.add(TabInfo(context.resources.getString(R.string.stories), storiesCount, storiesFragment))
            fs.add(0, allFragment)
            tabs.add(0, TabInfo(context.resources.getString(R.string.profile_tab_all), coubsCount + repostsCount, allFragment))
            fragments = fs.toList()
        }
    }

    // total pages
    override fun getCount() = fragments.size

    // tab labels
    override fun getPageTitle(position: Int): CharSequence = tabs.getOrNull(position)?.title ?: ""

    // getting tab fragment
    override fun getItem(position: Int): Fragment = fragments[position]

    // page selection callback
    fun selectPage(position: Int) {
        // Every feed page is told to hide loading first, so only the selected one shows it;
        // fragments that are not FeedView are skipped, and selecting such a page leaves no
        // indicator showing.
        fragments.forEach { fragment ->
            if (fragment is FeedView) {
                fragment.hideLoading()
            }
        }
        (fragments[position] as? FeedView)?.showLoading()
    }

}
