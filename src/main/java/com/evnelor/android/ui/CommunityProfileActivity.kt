/*
 * Shows a community profile: a header card with avatar, title, follower count and follow button
 * above a pager of feeds. The community id and permalink are read from the intent before the base
 * activity's onCreate runs, so setupViews, createAdapter and observeViewModel all see them set.
 * The pager adapter is picked by id: two ids get a single fixed feed, and every other id gets the
 * community's feeds by permalink. Community data arrives through view model LiveData and refills
 * the header. The follow button switches its label right away, then asks the view model to
 * subscribe or unsubscribe.
 */
package com.evnelor.android.ui

import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putInt
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import app.base.CommunityFeedPagerAdapter
import app.base.CommunityProfileBaseActivity
import app.base.FeedPagerAdapter
import app.base.FunctionObserver
import app.base.SingleFeedPagerAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.evnelor.android.R
import app.ui.binding.ProfileTabsBinding
import com.evnelor.android.viewModel.CommunityViewModel
import com.evnelor.core.model.UserAction
import com.evnelor.core.service.SessionManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.activity.enableEdgeToEdge
import app.ui.dpToPxInt
import app.ui.getThemeDimensionPixelSize
import app.ui.loadImageUrl
import app.feed3.FeedView
import modules.ActivityModule
import app.resources2.NavigationDelegate
import storage.CommunityEntity
import app.ui.community.SortingTabsBinder
import app.util.FormatUtils
import app.util.UrlBuilder
import app.util.UserActionGate
import app.base2.BaseViewModel
import kotlin.math.abs

class CommunityProfileActivity : CommunityProfileBaseActivity(), Callback2, FeedView {

    private val viewBinding by viewBinding(ProfileTabsBinding::bind)
    private val viewModelLazy = viewModels<CommunityViewModel>()
    override val layoutRes: Int = R.layout.activity_community_profile
    override val modules: List<ActivityModule> = listOf(ActivityModule(this))

    /**
     * Stays -1 when the extra is missing; -1 matches neither special id, so the community adapter
     * is used.
     */
    private var communityId: Int = -1
    /**
     * Must be set in onCreate before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var communityPermalink: String
    /**
     * Null until setupViews, so every use goes through a safe call.
     */
    private var adapter: FeedPagerAdapter? = null


    private fun getBinding(): ProfileTabsBinding {
        return viewBinding
    }

    override fun getViewModel(): CommunityViewModel {
        return viewModelLazy.value
    }

    override fun onViewModelBound(viewModel: BaseViewModel) {
        observeViewModel(viewModel as CommunityViewModel)
    }

    override fun setupViews() {
        val binding = getBinding()

        // Routes back through the dispatcher so any registered back callbacks run first.
        binding.toolbar.setOnNavigateBack { onBackPressedDispatcher.onBackPressed() }
        binding.toolbar.setOnEndButtonClick {
            NavigationDelegate.requireInstance()
                .copyToClipboard(this, UrlBuilder.communityUrl(communityPermalink), "community")
        }

        adapter = createAdapter()
        binding.pager.adapter = adapter
        binding.pager.offscreenPageLimit = 5
        // Forwards each selected page to the adapter so it can switch the active feed.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter?.selectPage(position)
            }
        })
        // The tab strategy does nothing here; tab content comes from SortingTabsBinder, which gets
        // the adapter's items, or an empty list when there is no adapter.
        TabLayoutMediator(binding.tabs, binding.pager) { _, _ -> }.attach()
        SortingTabsBinder.bindTabs(
            binding.tabs,
            adapter?.items ?: emptyList()
        )

        // 80 is the channel of the day, 79 is explore
        val isSpecialCommunity =
            communityId == 80 || communityId == 79

        // The two special feeds have no sorting tabs, so the tabs are hidden and the header's
        // bottom margin drops from 30 dp to 0.
        binding.tabs.visibility = if (isSpecialCommunity) View.GONE else View.VISIBLE
        binding.header.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = if (isSpecialCommunity) 0 else dpToPxInt(30)
        }

        Analytics.logEvent("community_screen_shown", buildEventParams {
            putInt("id", communityId)
        })

        // Pushes the toolbar below the status bar and puts the avatar one action bar height below
        // that, for example 24 px inset plus 56 px gives 80 px. Returning CONSUMED stops the
        // insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.collapsingLayout) { _, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInset
            }
            val avatarView = binding.header.avatarView
            avatarView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = avatarView.context.getThemeDimensionPixelSize(android.R.attr.actionBarSize) + topInset
            }
            WindowInsetsCompat.CONSUMED
        }
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, verticalOffset ->
                // Fade the toolbar title in while the header fades out
                val scrollRange =
                    appBarLayout.measuredHeight - (binding.toolbarLayout.height + binding.tabs.height)
                // Example: appBar 600 px, toolbarLayout 100 px, tabs 100 px give a range of 400;
                // an offset of -200 gives 0.5, so the title and the card are each half visible.
                val progress = abs(verticalOffset).toFloat() / scrollRange
                binding.toolbar.titleLabel.alpha = progress
                binding.header.card.alpha = 1 - progress
            }
        )
    }

    /**
     * Re-selects the current page in the adapter.
     */
    override fun showLoading() {
        adapter?.selectPage(viewBinding.pager.currentItem)
    }

    /**
     * Asks the adapter to pause its fragments.
     */
    override fun hideLoading() {
        adapter?.pauseFragments()
    }

    override fun dispatch() {
    }

    /**
     * Ids 80 and 79 reuse the single-feed adapter with a fixed key and fragment factory; any other
     * id builds the feed from the permalink.
     */
    fun createAdapter(): FeedPagerAdapter {
        return when (communityId) {
            80 -> SingleFeedPagerAdapter(
                "channel/oftheday",
                ChannelOfTheDayFilter,
                this
            )

            79 -> SingleFeedPagerAdapter(
                "explore",
                ExploreFilter,
                this
            )

            else -> CommunityFeedPagerAdapter(communityPermalink, this)
        }
    }

    /**
     * Observes with the activity as lifecycle owner, so updates stop once it is destroyed. The
     * count for this id is incremented right after observing starts.
     */
    fun observeViewModel(vm: CommunityViewModel) {
        val liveData = vm.getCommunityLiveData(communityId)
        liveData.observe(this, FunctionObserver { community: CommunityEntity? ->
            onProfileLoaded(community)
        })
        vm.incrementCommunityCount(communityId)
    }

    private fun onProfileLoaded(community: CommunityEntity?) {
        // A null entity leaves the header as it was.
        if (community == null) return
        val binding = getBinding()
        val dataCard = binding.header
        dataCard.avatarView.loadImageUrl(community.mediumImageUrl)
        dataCard.nameLabel.text = community.title
        binding.toolbar.title = community.title

        val membersCount = community.subscriptionsCount
        with(dataCard.followersLabel) {
            // The label is hidden for zero or negative counts, but its text is still set.
            isVisible = membersCount > 0
            text = FormatUtils.formatFollowersShort(membersCount, this@CommunityProfileActivity.resources)
        }

        // Shows "following" only when a user is logged in and the entity says subscribed.
        updateFollowButton(SessionManager.isUserLoggedIn && community.isSubscribed)

        // The target state comes from the entity captured here. It only changes when a new entity
        // arrives and this listener is replaced.
        dataCard.followButton.setOnClickListener {
            toggleFollow(!community.isSubscribed, community)
        }
    }

    private fun toggleFollow(subscribe: Boolean, community: CommunityEntity) {
        // If the gate refuses, nothing is logged, changed or sent.
        if (!UserActionGate.canPerformAction(this, UserAction.FOLLOW)) return

        val action = if (subscribe) "subscribe" else "unsubscribe"
        // Builds names such as community_screen_subscribe_touched or
        // community_screen_unsubscribe_touched.
        Analytics.logEvent("community_screen_${action}_touched", buildEventParams {
            putInt("id", community.id)
        })

        // The label changes before the view model call and does not wait for its result.
        updateFollowButton(subscribe)
        if (subscribe) {
            getViewModel().subscribe(community.id)
        } else {
            getViewModel().unsubscribe(community.id)
        }
    }

    private fun updateFollowButton(subscribed: Boolean) {
        val button = getBinding().header.followButton
        if (subscribed) {
            button.setText(getString(R.string.btn_state_following))
        } else {
            button.setText(getString(R.string.btn_state_follow))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, which needs them set. A missing permalink throws
        // IllegalStateException.
        communityId = intent.getIntExtra(ARG_COMMUNITY_ID, -1)
        communityPermalink = intent.getStringExtra(ARG_COMMUNITY_PERMALINK)
            ?: error("arg_community_permalink required")
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars; the insets listener in setupViews makes room
        // for them.
        enableEdgeToEdge()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the status bar icon style is applied again after returning to
        // this screen.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            resources.getBoolean(R.bool.light_status_bar)
    }

    companion object {
        private const val ARG_COMMUNITY_ID = "arg_community_id"
        private const val ARG_COMMUNITY_PERMALINK = "arg_community_permalink"

        /**
         * Puts both extras that onCreate reads.
         */
        fun newIntent(context: Context, communityId: Int, permalink: String): Intent =
            Intent(context, CommunityProfileActivity::class.java)
                .putExtra(ARG_COMMUNITY_ID, communityId)
                .putExtra(ARG_COMMUNITY_PERMALINK, permalink)
    }
}
