/*
 * Shows a channel's profile screen: a collapsing header with cover video, avatar, name, counters
 * and follow controls, above a pager of content tabs with a sort and filter bar. In onCreate the
 * view model supplies the channel as LiveData, and the presenter receives that source. The channel
 * reaches the presenter's showChannel in three ways: through the view observer, once with the
 * current value right after the view is created, and through onState. The presenter then calls
 * back into the ChannelProfileView methods here to fill the header and tabs. User actions go to
 * the presenter or the view model, and sort choices come back as a fragment result. The fragment's
 * coroutine contexts all hang off one SupervisorJob, whose children are cancelled in
 * onDestroyView.
 */
package com.evnelor.android.channelProfile

import app.analytics.Analytics
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.viewpager.widget.ViewPager
import bottomsheet.FragmentBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.ChannelHeaderBinding
import com.evnelor.android.mvp.presenter.ChannelProfilePresenter
import com.evnelor.android.mvp.view.ChannelProfileView
import com.evnelor.android.ui.ProfilePagerAdapter
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.AvatarVersions
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.service.SessionManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import app.ui.appendColoredText
import app.ui.dpToPxInt
import app.ui.findFragmentActivity
import app.ui.getThemeColor
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import app.changecover.BlockUserBottomSheet
import app.changecover.ChannelProfileState
import app.changecover.HiltMvpFragment
import app.resources2.NavigationDelegate
import app.resources2.NavigationHolder
import melvonia.MelvoNiaBottomSheet
import app.sheets.PickerItem
import app.sheets.SortBottomSheet
import app.sheets.SortOrder
import app.util.AppBarStateChangeListener
import app.util.UserActionGate

class ChannelProfileFragment :
    HiltMvpFragment<ChannelProfileView, ChannelProfilePresenter>(),
    ViewModelHost,
    ChannelProfileView,
    CoroutineContextProvider {

    /**
     * createPresenter returns this injected instance, so it must be set before the presenter is
     * first requested.
     */
    @Inject
    lateinit var channelProfilePresenter: ChannelProfilePresenter

    /**
     * Scoped to this fragment. It supplies the channel id and permalink, returns the channel
     * LiveData and stores the channel passed to showChannelInfo.
     */
    override val viewModel: ChannelProfileViewModel by viewModels()

    override fun createPresenter(): ChannelProfilePresenter = channelProfilePresenter

    /**
     * Null until onCreate runs. It is read by the view observer, by the initial showChannel call
     * and by followChannel.
     */
    private var channelLiveData: LiveData<ChannelVO>? = null
    private val viewBinding by viewBinding(ChannelHeaderBinding::bind)

    // Fades in the collapsed title while the app bar is being scrolled away
    private val appBarListener = AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, offset ->
        val range = appBarLayout.measuredHeight - (viewBinding.toolbarLayout.height + viewBinding.filtersLayout.height)
        // Offsets are negative while the bar scrolls up, so abs is needed to get a rising alpha.
        val alpha = abs(offset).toFloat() / range.toFloat()

        viewBinding.titleNameLabel.alpha = alpha
        viewBinding.headerOverlayView.alpha = alpha
    }

    /**
     * Built on the first showCounters call and reused after that. Later calls keep the tabs and
     * counts from that first construction.
     */
    private var pagerAdapter: ProfilePagerAdapter? = null

    /**
     * Being a SupervisorJob, a failing child coroutine does not cancel its siblings or the job
     * itself.
     */
    private val job = SupervisorJob()

    /**
     * mainContext and ioContext share this job, so the cancelChildren call in onDestroyView stops
     * work on both dispatchers.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val mainContext: CoroutineContext
        get() = coroutineContext

    override val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onState(state: UiState) {
        // The cast requires every state to be a ChannelProfileState; any other UiState throws
        // ClassCastException.
        presenter.showChannel((state as ChannelProfileState).channelVO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val channelId = viewModel.channelId
        val channelPermalink = viewModel.channelPermalink

        // Both values are passed, and either may be null when newInstance was called without it.
        val channelData = viewModel.getChannelByIdOrPermalink(channelId, channelPermalink)
        channelLiveData = channelData

        // The data source is given to the presenter before it is registered as an observer.
        // addObserver immediately dispatches the lifecycle events up to the current state, so
        // those callbacks already see the data.
        presenter.setView(channelData)
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_channel_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // applyInsets consumes the insets, so they are not passed further down from the collapsing
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.collapsingLayout, ::applyInsets)

        with(viewBinding.pager) {
            // Keeps up to 10 pages on each side of the current one alive, so tab fragments survive
            // when the user swipes between tabs.
            offscreenPageLimit = 10
        }

        with(viewBinding.headerBinding.coverView) {
            videoOverlay.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // The method reference matches View.OnClickListener, which is why onSupportClick takes an
        // unused View.
        viewBinding.navigateBackButton.setOnClickListener(::onSupportClick)

        viewBinding.appBar.addOnOffsetChangedListener(appBarListener)
        // Pins the fade to exactly 1 when fully collapsed and 0 when fully expanded. Intermediate
        // offsets are left to appBarListener's proportional value.
        viewBinding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                when (state) {
                    AppBarStateChangeListener.State.COLLAPSED -> {
                        viewBinding.titleNameLabel.alpha = 1f
                        viewBinding.headerOverlayView.alpha = 1f
                    }
                    AppBarStateChangeListener.State.EXPANDED -> {
                        viewBinding.titleNameLabel.alpha = 0f
                        viewBinding.headerOverlayView.alpha = 0f
                    }
                    else -> Unit
                }
            }
        })

        viewBinding.filterSortButton.setOnClickListener { presenter.applySortOrder() }
        viewBinding.filterFeedButton.setOnClickListener { presenter.loadTabContent() }

        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again
        // when a new view is created.
        channelLiveData?.observe(viewLifecycleOwner) { channel ->
            presenter.showChannel(channel)
        }

        // Pushes the current value at once instead of waiting for an emission. It passes null if
        // nothing has loaded yet.
        presenter.showChannel(channelLiveData?.value)

        // Both sort sheets are shown on childFragmentManager, the same manager this listener is
        // registered on. The listener stops when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_SORTING",
            viewLifecycleOwner,
            ::onSortingResult
        )
    }

    override fun onDestroyView() {
        // Cleanup runs before super.onDestroyView, while viewBinding still refers to this view.
        // appBarListener reads the binding on every offset change, so it must be removed here.
        with(viewBinding.pager) {
            clearOnPageChangeListeners()
        }

        with(viewBinding.appBar) {
            removeOnOffsetChangedListener(appBarListener)
        }

        viewBinding.headerBinding.coverView.releasePlayer()

        // Cancels the children of the job in this fragment's coroutine context, so work started for
        // this view does not outlive it.
        coroutineContext.cancelChildren()

        super.onDestroyView()
    }

    private fun onSortingResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "REQUEST_KEY_SORTING" -> {
                val orderSort: SortOrder? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.getSerializable("RESULT_KEY_ORDER_BY", SortOrder::class.java)
                    } else {
                        result.getSerializable("RESULT_KEY_ORDER_BY") as? SortOrder
                    }
                // A null order is ignored, so the presenter only hears about a real choice.
                if (orderSort != null) {
                    presenter.onTabSelected(orderSort)
                }
            }
        }
    }

    override fun showChannelInfo(channel: ChannelVO) {
        // The click listeners are rebound on each call, so they capture the latest channel.
        viewModel.setChannel(channel)
        viewBinding.settingsButton.setOnClickListener { onMoreClick(channel) }
        with(viewBinding.headerBinding) {
            // Each label builds an intent from channel.id through NavigationDelegate and starts
            // it.
            followedLabel.setOnClickListener { openFollowers(channel) }
            followersLabel.setOnClickListener { openFollowing(channel) }
        }
    }

    override fun showProgress() {
        with(viewBinding.headerBinding) {
            // Releases the cover player. onDestroyView and showChannelInfo's callers rely on the
            // header being reused, and startPlayback in showRetry or playCoub in showCoub starts
            // it again.
            coverView.releasePlayer()
        }
    }

    override fun hideProgress() {
        with(viewBinding.headerBinding) {
            setGone(viewsLabel)
        }
    }

    override fun showCoub(coub: CoubVO) {
        with(viewBinding.headerBinding) {
            coverView.playCoub(coub, R.drawable.v2_default_cover_drawable)
        }
    }

    override fun showTitle(title: String?) {
        viewBinding.headerBinding.coverView.loadPreviewImage(title, R.drawable.v2_default_cover_drawable)
    }

    override fun showDescription(followingCount: String) {
        viewBinding.headerBinding.followedLabel.text = followingCount
    }

    private fun onSupportClick(view: View) {
        NavigationHolder.router.exit()
    }

    private fun onMoreClick(channel: ChannelVO) {
        // The generic sheet hosts BlockUserBottomSheet's view. Each action dismisses it first, so
        // the sheet closes even when the gate check then stops the action.
        val fragmentSheet = FragmentBottomSheet()
        val sheetView = BlockUserBottomSheet().apply {
            showActions(channel,
                onBlockClick = {
                    fragmentSheet.dismiss()

                    if (!UserActionGate.canPerformAction(requireContext(), UserAction.COMMON)) return@showActions

                    if (channel.isBlocked) {
                        // The qualified this is needed because, inside apply, unqualified names
                        // resolve against BlockUserBottomSheet first. The block-or-unblock choice
                        // uses isBlocked from the channel captured when the sheet opened.
                        this@ChannelProfileFragment.viewModel.unblockChannel()
                    } else {
                        this@ChannelProfileFragment.viewModel.blockChannel()
                    }
                },
                onEditClick = {
                    fragmentSheet.dismiss()

                    this@ChannelProfileFragment.presenter.onEditChannelClicked()
                },
                onShareClick = {
                    fragmentSheet.dismiss()

                    Analytics.trackEvent("channelProfile_share_touched")

                    NavigationDelegate.requireInstance().shareItem(context, channel, "channelProfile")
                })
        }

        // The null tag means the sheet cannot be looked up later by tag.
        fragmentSheet.withFragment(sheetView).show(childFragmentManager, null)
    }

    private fun openFollowers(channel: ChannelVO) {
        startActivity(NavigationDelegate.requireInstance().createUserPageIntent(requireActivity(), channel.id))
    }

    private fun openFollowing(channel: ChannelVO) {
        startActivity(NavigationDelegate.requireInstance().createChannelIntent(requireActivity(), channel.id))
    }

    private fun onNotificationsClick(context: Context, channel: ChannelVO) {
        if (!UserActionGate.canPerformAction(context, UserAction.COMMON)) return

        presenter.toggleNotifications(channel)
    }

    private fun followChannel() {
        val currentActivity = requireActivity()
        if (!UserActionGate.canPerformAction(currentActivity, UserAction.FOLLOW)) return

        // Each missing prerequisite returns silently: the action gate, a saved session, or a
        // loaded channel.
        val lastSession: SessionVO = SessionManager.lastSession ?: return
        val myChannels = lastSession.channels
        val channel = channelLiveData?.value ?: return

        // With more than one own channel, the user picks in a sheet; otherwise the only channel
        // toggles directly. An empty channel list reaches first(), which throws
        // NoSuchElementException.
        if (myChannels.size > 1) {
            // Uses the activity's fragment manager rather than childFragmentManager, so the result
            // listener below must be registered on that same manager.
            val fragmentActivity = context?.findFragmentActivity() ?: return
            val fm = fragmentActivity.supportFragmentManager

            val melvoNiaBottomSheet = MelvoNiaBottomSheet.newInstance(
                MelvoNiaAction.Follow(channel.id, false)
            )

            melvoNiaBottomSheet.show(fm, null)
            // Registering again for the same key replaces the previous listener, so repeated
            // clicks leave one listener. That listener holds the myChannels and channel captured
            // on this click.
            fm.setFragmentResultListener(
                "selection_result_request_key",
                viewLifecycleOwner
            ) { requestKey, result ->
                onChannelsSelected(myChannels, channel, requestKey, result)
            }
        } else {
            presenter.toggleFollow(myChannels.first(), channel)
        }
    }

    // Toggles the follow state for every own channel whose selection changed
    private fun onChannelsSelected(
        myChannels: List<ChannelVO>,
        channelToFollow: ChannelVO,
        requestKey: String,
        result: Bundle
    ) {
        // Maps each channel id to the channels with that id; firstOrNull picks one per id. For
        // example, with own ids 5 and 7, selected [7] and unselected [5, 9], the code toggles 7,
        // then 5, and skips 9 through continue.
        val selectedChannels = myChannels.groupBy { it.id }

        when (requestKey) {
            "selection_result_request_key" -> {
                // A missing list is treated as empty, so that half of the result does nothing.
                val selectedIdList = result.getIntegerArrayList("selected_id_list_request_key")
                    ?: emptyList<Int>()

                for (selectedId in selectedIdList) {
                    presenter.toggleFollow(
                        selectedChannels[selectedId]?.firstOrNull() ?: continue,
                        channelToFollow
                    )
                }

                val unselectedIdList = result.getIntegerArrayList("unselected_id_list_request_key")
                    ?: emptyList()
                for (unselectedId in unselectedIdList) {
                    presenter.toggleFollow(
                        selectedChannels[unselectedId]?.firstOrNull() ?: continue,
                        channelToFollow
                    )
                }
            }
        }
    }

    private fun applyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        viewBinding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The top system bar inset pushes the toolbar below the status bar.
            topMargin = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        }

        viewBinding.pager.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The keyboard's bottom inset lifts the pager above it; the margin is 0 when no
            // keyboard is shown.
            bottomMargin = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        }

        // Returning CONSUMED stops the collapsing layout's children from receiving these insets.
        return WindowInsetsCompat.CONSUMED
    }

    override fun showChannel(channel: ChannelVO) {

    }

    override fun showCounters(
        channelId: Int,
        isMine: Boolean,
        coubsCount: Int,
        repostsCount: Int,
        storiesCount: Int
    ) {
        // An existing adapter is reused as is. The counts in this call only matter when the
        // adapter is first built.
        val adapter = pagerAdapter ?: ProfilePagerAdapter(requireContext(),
            childFragmentManager,
            userId = channelId,
            isMine = isMine,
            coubsCount = coubsCount,
            repostsCount = repostsCount,
            storiesCount = storiesCount
        ).also {
            pagerAdapter = it
        }

        with(viewBinding) {
            pager.adapter = adapter
            // Listeners are cleared before one is added, so repeated calls do not stack listeners
            // that call selectPage several times.
            pager.clearOnPageChangeListeners()
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    adapter.selectPage(position)
                }
            })

            // ViewPager does not fire onPageSelected for the page shown when the adapter is set. A
            // single tab would therefore never be selected without this call.
            if (adapter.getCount() == 1) {
                adapter.selectPage(0)
            }
        }
    }

    override fun showRetry() {
        viewBinding.headerBinding.coverView.startPlayback()
    }

    override fun showLink(followersCount: String) {
        // Shows followButton with the follow label and hides unfollowButton. showWebsite does the
        // reverse.
        showFollowState(getString(R.string.btn_state_follow), followersCount,
            viewBinding.headerBinding.followButton, viewBinding.headerBinding.unfollowButton)
    }

    override fun showLoader(currentSortOrder: SortOrder) {
        lifecycleScope.launch {
            // Waits until the fragment is resumed, so the sheet's transaction is not committed
            // after state is saved. If the view's lifecycle ends first, lifecycleScope cancels the
            // wait.
            withStateAtLeast(Lifecycle.State.RESUMED) {
                SortBottomSheet.newInstance(PickerItem.CHANNEL_PROFILE, currentSortOrder)
                    .show(
                        childFragmentManager,
                        SortBottomSheet::class.simpleName
                    )
            }
        }
    }

    override fun hideContent() {
        with(viewBinding.headerBinding) {
            setGone(descriptionLabel)
        }
    }

    override fun setName(name: String?) {
        with(viewBinding) {
            headerBinding.nameLabel.text = name
            titleNameLabel.text = name
        }
    }

    override fun showChannelHeader(channel: ChannelVO) {
        val context = requireContext()

        // Accent tint when channel notifications are on, otherwise the theme's colorPrimaryDark.
        val tintColor = if (channel.channelNotificationsEnabled) {
            ContextCompat.getColor(context, R.color.surface_accent)
        } else {
            context.getThemeColor(R.attr.colorPrimaryDark)
        }

        with(viewBinding.headerBinding) {
            subscribeButton.imageTintList = ColorStateList.valueOf(tintColor)
            subscribeButton.setOnClickListener { onNotificationsClick(context, channel) }
        }
    }

    override fun showRefresh(order: SortOrder) {
        with(viewBinding) {
            // Finds the tab for the current pager page. Each ?. makes this a no-op if there is no
            // adapter, no tab at that index, or no sort listener.
            val tab = pagerAdapter?.tabs?.getOrNull(pager.currentItem)
            tab?.sortingTabClickListener?.invoke()?.onSortOrderChanged(
                order
            )
        }
    }

    override fun showCount(count: CharSequence?) {
        with(viewBinding.headerBinding.descriptionLabel) {
            // descriptionLabel is shown here and hidden by hideContent.
            makeVisible(this)
            text = count
        }
    }

    override fun showEmptyCoubs() {
        with(viewBinding.headerBinding) {
            setGone(subscribeButton)
            setGone(followButton)
            setGone(unfollowButton)
        }
    }

    override fun hideEmptyState() {
        with(viewBinding) {
            makeVisible(settingsButton)
        }
    }

    override fun showStats(currentSortOrder: SortOrder, counters: Map<SortOrder, String>) {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                SortBottomSheet.newInstanceWithSubtitles(PickerItem.CHANNEL_PROFILE_TABS, currentSortOrder, counters)
                    .show(
                        childFragmentManager,
                        SortBottomSheet::class.simpleName
                    )
            }
        }
    }

    override fun onFollowChanged() {
        with(viewBinding.headerBinding) {
            makeVisible(subscribeButton)
        }
    }

    override fun showNoCoubsPlaceholder() {
        with(viewBinding) {
            makeVisible(filtersLayout)
        }
    }

    override fun showAvatar(avatarVersions: AvatarVersions?) {
        val context = requireContext()
        // Asks for an avatar URL sized to 80dp in pixels on both sides. Null avatarVersions passes
        // a null URL to loadImageUrl.
        val avatarSize = context.dpToPxInt(80)
        val avatarUrl = avatarVersions?.getUrl(avatarSize, avatarSize)
        with(viewBinding.headerBinding) {
            avatarView.loadImageUrl(avatarUrl)
        }
    }

    override fun showLocation(chatPermalink: String) {
        with(viewBinding.headerBinding) {
            makeVisible(chatButton)
            // The click handler opens the chat for the permalink given here, through
            // NavigationDelegate.
            chatButton.setOnClickCoroutine {
                with(NavigationDelegate.requireInstance()) {
                    openChat(requireContext(), chatPermalink)
                }
            }
        }
    }

    override fun showTag(order: SortOrder, counter: String) {
        // Maps the sort order to the pager page. Any other order returns before anything changes;
        // for example, REPOSTS selects page 2.
        val position = when (order) {
            SortOrder.ALL -> 0
            SortOrder.COUBS -> 1
            SortOrder.REPOSTS -> 2
            SortOrder.STORIES -> 3
            else -> return
        }

        with(viewBinding) {
            // Jumps to the page without animation.
            pager.setCurrentItem(position, false)
            // The text is cleared before appending, so the two segments replace the old label
            // instead of adding to it. For counter "12", the result is the order title in the
            // primary text color followed by " 12" in the secondary color.
            filterFeedButton.text = ""
            filterFeedButton.appendColoredText(
                getString(order.title),
                requireContext().getThemeColor(android.R.attr.textColorPrimary)
            )
            filterFeedButton.appendColoredText(
                " $counter",
                requireContext().getThemeColor(android.R.attr.textColorSecondary)
            )
        }
    }

    override fun showMeta(meta: ChannelVO.Meta?) {
        // meta may be null; it is passed to setup unchanged.
        viewBinding.headerBinding.socialNetworksView.setup(meta)
    }

    override fun showWebsite(followersCount: String) {
        showFollowState(getString(R.string.btn_state_following), followersCount,
            viewBinding.headerBinding.unfollowButton, viewBinding.headerBinding.followButton)
    }

    override fun showBanner(viewsCount: String) {
        with(viewBinding.headerBinding.viewsLabel) {
            text = viewsCount
            visibility = View.VISIBLE
        }
    }

    private fun showFollowState(title: String, count: String, anchor: MaterialButton, active: MaterialButton) {
        // INVISIBLE keeps the hidden button's layout space, so the buttons do not shift when the
        // state flips.
        active.visibility = View.INVISIBLE
        anchor.visibility = View.VISIBLE
        anchor.text = title
        // Both states route clicks to followChannel; the presenter's toggleFollow decides the
        // direction.
        anchor.setOnClickCoroutine {
            followChannel()
        }
        // The count shown next to the button is written to followersLabel in both states.
        viewBinding.headerBinding.followersLabel.text = count
    }

    companion object {

        /**
         * Both keys are always written, with null for an argument that was not given.
         */
        fun newInstance(channelId: Int? = null, channelPermalink: String? = null) =
            ChannelProfileFragment().also { fragment ->
                fragment.arguments = bundleOf(
                    "extra_channel_id" to channelId,
                    "extra_channel_permalink" to channelPermalink
                )
            }
    }
}
