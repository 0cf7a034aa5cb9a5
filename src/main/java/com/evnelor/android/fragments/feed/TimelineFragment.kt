/*
 * Shows the timeline screen, with a search app bar, an avatar and a notifications button above a
 * feed child in R.id.container. onViewCreated keeps a child already in the container or creates
 * one from a configuration and commits it, then sets the sort-order callback. Pause, resume and
 * refresh are forwarded to that child and do nothing while it is null. The session is observed to
 * update the avatar and badge. Avatar, notification and search-clear clicks go to MainActivity and
 * are ignored under any other activity.
 */
package com.evnelor.android.fragments.feed

import android.os.Bundle
import android.view.View
import app.ui.binding.SearchAppBarBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.evnelor.android.R
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import com.evnelor.core.widget.SearchView
import app.feed2.FeedConfiguration
import app.util.StatusBarStyler
import app.ui.getClassName
import app.ui.loadChannelAvatar
import app.ui.setBadgeCount

class TimelineFragment : BaseFeedFragment(), Callback2, SearchView.SearchViewListener {

    override val layoutId: Int = R.layout.fragment_timeline

    /**
     * Null until onViewCreated, which is why every forwarding method uses a safe call.
     */
    private var feedFragment: FeedFragment? = null

    private val binding: SearchAppBarBinding by viewBinding(SearchAppBarBinding::bind)

    override fun pauseFeed() {
        feedFragment?.pauseFeed()
    }

    override fun resumeFeed() {
        feedFragment?.resumeFeed()
    }

    override fun dispatch() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        if (isAdded) {
            // Detaches the listener so the search view no longer calls back into this fragment
            // once its view is gone.
            binding.searchView.setSearchViewListener(null)
        }
    }

    override fun onStart() {
        super.onStart()
        StatusBarStyler.applyThemeBars(activity = requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager may already hold the child. In that case it
        // is reused and no transaction is committed.
        feedFragment = (childFragmentManager.findFragmentById(R.id.container) as? FeedFragment)
            ?: FeedFragment.createFromConfiguration(FeedConfiguration("feed", "", isShowMyProcessingCoubs = true))
            .also { feedFragment ->
                // The tag is taken from the currently stored fragment, before it is replaced.
                val tag = getClassName(this.feedFragment)
                childFragmentManager.beginTransaction()
                    .replace(R.id.container, feedFragment, tag)
                    .commit()
            }
        // Runs after assignment for both a reused and a new child, so the callback lands on
        // whichever instance is now stored.
        feedFragment?.setSortOrder(this)

        val currentSession = SessionManager.currentSession
        currentSession.observe(viewLifecycleOwner) { updateUserInfo(it) }

        binding.searchView.setSearchViewListener(this)
        binding.avatarView.setOnClickListener(::onAvatarClick)
        binding.notificationsButton.setOnClickListener(::onNotificationsClick)
    }

    override fun refreshFeed() {
        feedFragment?.refreshFeedData()
    }

    private fun updateUserInfo(sessionVO: SessionVO?) {
        binding.avatarView.loadChannelAvatar(sessionVO)
        // A null session shows a badge count of 0.
        binding.notificationsButton.setBadgeCount(sessionVO?.getNotificationCount() ?: 0)
    }

    private fun onAvatarClick(v: View) {
        (activity as? MainActivity)?.onUserMenuClicked()
    }

    private fun onNotificationsClick(v: View) {
        (activity as? MainActivity)?.onNotificationsClicked()
    }

    /**
     * Clearing the search opens the activity's search action.
     */
    override fun onClearClicked() {
        (activity as? MainActivity)?.onSearchClicked()
    }

    companion object {
        fun newInstance(): TimelineFragment = TimelineFragment()
    }
}
