/*
 * Shows one story as a vertical list with a bottom bar of like, repost and comment counters, and
 * acts as the view for StoryPresenter. onCreate sets up the list and then has the presenter
 * subscribe to its streams and load the story from the launch URI. The presenter calls back
 * through the IStoryView overrides to show progress, the story or counters, or to open other
 * screens. Toolbar clicks, share-bar clicks and debounced scroll events are handed to the
 * presenter as observables. currentHolder is shared by scrollToPosition, onPause and onResume, so
 * only one item holder is active at a time.
 */
package com.evnelor.android.ui.stories

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.activity.enableEdgeToEdge
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import com.evnelor.core.model.CoubVO
import com.evnelor.android.R
import app.ui.binding.LoadingRecyclerBinding
import com.evnelor.android.ui.stories.view.IStoryView
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.stories.Story
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.repository.StoriesRepository
import com.evnelor.core.service.SessionManager
import app.feed3.ScrollEvent
import app.feed.story.StoryItemViewHolder
import app.feed.story.StoryViewHolderFactory
import mappers.ChannelViewMapper
import app.resources2.NavigationDelegate
import app.stories2.StoryPresenter
import melvonia.MelvoNiaBottomSheet
import app.stories.BaseMvpActivity
import app.stories.CommentsState
import app.stories.LikeState
import app.stories.PlaybackState
import app.stories.StoriesInteractor
import app.stories.StoryListAdapter
import app.stories3.buildStoryItems
import app.stories3.StoryResult
import app.ui.applyInsets
import app.ui.getThemeColor
import app.ui.showToast
import app.util.AppUtils
import app.util.FormatUtils
import app.util.StatusBarStyler
import app.util.UrlBuilder
import app.util.UserActionGate
import java.util.concurrent.TimeUnit

class StoryActivity :
    BaseMvpActivity<StoryPresenter, IStoryView>(),
    IStoryView {

    private companion object {
        /**
         * GONE rather than INVISIBLE, so hidden labels and views take no layout space.
         */
        private const val hiddenVisibility = View.GONE
    }

    private val viewBinding by viewBinding(LoadingRecyclerBinding::bind)
    private val binding: LoadingRecyclerBinding
        get() = viewBinding
    private val subject = PublishSubject.create<ScrollEvent>()
    private var adapter: StoryListAdapter? = null
    /**
     * The holder last made active by scrollToPosition; it is paused in onPause and resumed in
     * onResume.
     */
    private var currentHolder: StoryItemViewHolder? = null
    /**
     * These lateinit fields must be assigned before createPresenter or showStory2 reads them, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var storyViewHolderFactory: StoryViewHolderFactory
    lateinit var storiesRepository: StoriesRepository
    lateinit var storiesInteractor: StoriesInteractor
    /**
     * Assigned in onCreate before the presenter subscribes, because the scroll stream in
     * getViewSource reads it for each event.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Branches are checked in order: isSucceeded wins even if an error is set, then error, and
     * otherwise the story is shown, which does nothing when the story is null.
     */
    override fun setAdapter(viewState: StoryResult) {
        when {
            viewState.isSucceeded -> showProgressState()
            viewState.error != null -> {
                hideProgressOnError(viewState.error)
            }
            else -> {
                showStory2(viewState.story)
            }
        }
    }

    private fun hideProgressOnError(e: Throwable?) {
        binding.loadingView.visibility = hiddenVisibility
    }

    override fun scrollToPosition(position: Int) {
        // Returns null when the position is not laid out, so newHolder can be null.
        val holder: RecyclerView.ViewHolder? = binding.recyclerView.findViewHolderForAdapterPosition(position)
        val newHolder = holder as? StoryItemViewHolder
        // Returning early keeps the same holder from being detached and then resumed again.
        if (newHolder == currentHolder) {
            // do nothing, it's the same holder
            return
        }
        // The old holder gets onViewDetached and the new one gets onViewRecycled. If no holder
        // exists at the position, the old one is still detached and currentHolder becomes null.
        currentHolder?.onViewDetached()
        newHolder?.onViewRecycled()
        currentHolder = newHolder
    }

    override fun setVisibleCount(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    override fun showStory(story: Story) {
        // Returns silently when there is no session or the session has no channels.
        val currentSession = SessionManager.lastSession ?: return
        val channels = currentSession.channels ?: return

        // A descending sort on a Boolean puts channels that have already reposted the story first.
        val channelList = channels.sortedByDescending { story.repostedBy(it.id) }.map {
            ChannelViewMapper.map(it)
        }
        // With a single channel, its repost status is loaded directly and no picker is shown.
        if (channelList.size == 1) {
            presenter.loadRepostStatus(channelList[0].id.toInt())
        } else {
            val action = MelvoNiaAction.RepostStory(story.repostedBy)
            val dialog = MelvoNiaBottomSheet.newInstance(action)
            dialog.show(supportFragmentManager, null)
            // The listener is tied to this activity's lifecycle. Both selected and unselected ids
            // go to loadRepostStatus in list order: selected [3, 5] and unselected [7] give calls
            // for 3, 5, then 7. A missing list counts as empty.
            supportFragmentManager.setFragmentResultListener(
                "selection_result_request_key",
                this
            ) { requestKey: String, bundle: Bundle ->
                when (requestKey) {
                    "selection_result_request_key" -> {
                        val selectedIds = bundle.getIntegerArrayList("selected_id_list_request_key") ?: emptyList()
                        for (channelId in selectedIds) {
                            presenter.loadRepostStatus(channelId)
                        }
                        val unselectedIds = bundle.getIntegerArrayList("unselected_id_list_request_key") ?: emptyList()
                        for (channelId in unselectedIds) {
                            presenter.loadRepostStatus(channelId)
                        }
                    }
                }
            }
        }
    }

    override fun setCounter(storyId: Int) {
        NavigationDelegate
            .requireInstance()
            .openChannel(this, storyId)
    }

    override fun copyStoryLink(storyId: Int) {
        NavigationDelegate
            .requireInstance()
            .copyToClipboard(this, UrlBuilder.storyUrl(storyId), "story")
    }

    override fun setSpanListener(likeState: LikeState) {
        val (count, isLiked) = likeState
        with(binding.storyBottomBar) {
            likeCountLabel.apply {
                // The label is hidden at zero, so the "like" text set by getLikeLabel in that case
                // is not visible.
                visibility = if (count > 0) View.VISIBLE else hiddenVisibility
                text = getLikeLabel(count)
                isSelected = isLiked
            }
            likeImage.isSelected = isLiked
        }
    }

    private fun getLikeLabel(count: Int) =
        if (count == 0) {
            getString(R.string.like)
        } else {
            FormatUtils.formatCompact(count.toLong())
        }

    override fun setPlaybackState(repostState: PlaybackState) {
        // The third component, the channel id, is not used here.
        val (count, isReposted, _) = repostState
        with(binding.storyBottomBar) {
            recoubCountLabel.apply {
                // As with likes, a zero repost count hides the label, so the "repost" text is set
                // but not shown.
                visibility = if (count > 0) View.VISIBLE else hiddenVisibility
                text = getRepostLabel(count)
                isSelected = isReposted
            }
            recoubImage.isSelected = isReposted
        }
    }

    private fun getRepostLabel(count: Int) =
        if (count == 0) {
            getString(R.string.repost)
        } else {
            FormatUtils.formatCompact(count.toLong())
        }

    /**
     * Only the first component, the count, is read, and the label is hidden when the count is
     * zero.
     */
    override fun setOnLoadListener(commentsState: CommentsState) {
        val (count) = commentsState
        with(binding.storyBottomBar.commentsCountLabel) {
            visibility = if (count > 0) View.VISIBLE else hiddenVisibility
            text = FormatUtils.formatCompact(count.toLong())
        }
    }

    override fun getCommentsSource(): Observable<*> {
        return binding.toolbar.clicks()
    }

    /**
     * debounce emits once per burst, after 50 ms with no scrolling. It runs on RxJava's
     * computation scheduler by default, so observeOn(main) is needed before map touches the
     * RecyclerView. Each emission wraps the live recycler and layoutManager.
     */
    override fun getViewSource(): Observable<ScrollEvent> =
        binding.recyclerView.scrollEvents()
            .debounce(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { ScrollEvent(binding.recyclerView, layoutManager) }

    override fun getPlayerSource(): Observable<*> {
        return binding.storyBottomBar.shareLayout.clicks()
    }

    override fun setSelectedPosition(channelId: Int?) {
        // A null id opens nothing.
        if (channelId != null) {
            NavigationDelegate
                .requireInstance()
                .openCoubInPlayer(this, channelId, "story")
        }
    }

    override fun showMessage(providerId: String, coubId: Int) {
        val commentIntent = NavigationDelegate.requireInstance()
            .createCommentIntent(this, providerId, "", coubId)
        // Both this and showError launch with request code 0, so onActivityResult handles results
        // from either screen the same way.
        startActivityForResult(commentIntent, 0)
    }

    override fun showError(providerId: String, coubId: Int) {
        val tagIntent = NavigationDelegate.requireInstance()
            .createTagIntent(this, providerId, "", coubId)
        startActivityForResult(tagIntent, 0)
    }

    override fun createPresenter(): StoryPresenter {
        val screenHeight = AppUtils.getScreenHeight(this)
        val currentSession = SessionManager.lastSession
        // Int.MIN_VALUE is passed when there is no session or no current channel.
        val currentChannelId = currentSession?.currentChannel?.id ?: Int.MIN_VALUE
        return StoryPresenter(storiesInteractor, storiesRepository, currentChannelId, screenHeight)
    }

    override fun showLoading() {
        // Also logs an analytics event each time.
        showToast(null as CharSequence?)
        Analytics.logEvent("loading_story")
    }

    private fun showProgressState() {
        // Shows the loading view and hides the list.
        binding.loadingView.visibility = View.VISIBLE
        binding.recyclerView.visibility = hiddenVisibility
    }

    /**
     * Each call builds a new adapter from the story, replacing any earlier one. The share and add
     * callbacks pass the item cast to CoubVO, or null if the cast fails.
     */
    private fun showStory2(story: Story?) {
        story ?: return
        binding.loadingView.visibility = hiddenVisibility
        binding.recyclerView.visibility = View.VISIBLE
        val storyItems = buildStoryItems(this, story)
        adapter = StoryListAdapter(
            storyViewHolderFactory,
            storyItems,
            { vo -> presenter.shareCoubToStory(vo as? CoubVO) },
            { vo -> presenter.addCoubToStory(vo as? CoubVO) }
        )
        binding.recyclerView.adapter = adapter
        val session = SessionManager.lastSession
        // Counters are updated only when a session with a current channel exists; otherwise the
        // bar keeps whatever it showed before. The like and repost flags are worked out for the
        // current channel's id.
        session?.let {
            val currentChannel = it.currentChannel
            currentChannel?.let { ch ->
                val channelId = ch.id
                val likesCount = story.likesCount
                val isLikedByCurrentChannel = story.likedBy(channelId)
                val likeState = LikeState(likesCount, isLikedByCurrentChannel)
                setSpanListener(likeState)

                val repostsCount = story.repostsCount
                val isReposted = story.repostedBy(channelId)
                val playbackState = PlaybackState(
                    repostsCount,
                    isReposted,
                    channelId
                )
                setPlaybackState(playbackState)

                val commentsState =
                    CommentsState(story.commentsCount)
                setOnLoadListener(commentsState)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches request code 0 from either launch; permalink is null when no data or
        // "currentCoub" extra came back.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val permalink = data?.getStringExtra("currentCoub")
            presenter.seekToPermalink(this, permalink)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: the content view is set before binding is read, and layoutManager is
        // set before subscribeToStreams, whose scroll stream uses it.
        setContentView(R.layout.activity_story)
        enableEdgeToEdge()
        layoutManager = LinearLayoutManager(this)
        binding.root.applyInsets(
            left = true,
            top = true,
        )
        binding.recyclerView.layoutManager = layoutManager
        // Setup the presenter
        presenter.subscribeToStreams()
        // checkNotNull throws IllegalStateException if the activity was started without a data
        // URI.
        presenter.loadStoryFromUri(checkNotNull(intent.data))
        with(binding.storyBottomBar) {
            // Taps on like, comment and repost reach the presenter only when UserActionGate allows
            // that action for this activity.
            likeLayout.setOnClickListener { view ->
                if (UserActionGate.canPerformAction(this@StoryActivity, UserAction.LIKE)) {
                    presenter.onLikeTouched()
                }
            }
            // The long-click result comes from the presenter and tells Android whether the click
            // was consumed.
            likeLayout.setOnLongClickListener { view ->
                presenter.canShareStory(view)
            }
            commentsLayout.setOnClickListener { _ ->
                if (UserActionGate.canPerformAction(this@StoryActivity, UserAction.COMMENT)) {
                    presenter.onCommentsTouched()
                }
            }
            recoubLayout.setOnClickListener { _ ->
                if (UserActionGate.canPerformAction(this@StoryActivity, UserAction.REPOST)) {
                    presenter.onRepostTouched()
                }
            }
            recoubLayout.setOnLongClickListener { view ->
                presenter.canRepostStory(view)
            }
            val iconId = R.drawable.ic_like_20dp
            likeImage.setImageResource(iconId)
        }
        binding.toolbar.setOnNavigateBack { onBackPressed() }
        Analytics.logEvent("story_screen_shown")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume and scrollToPosition, so the active holder is detached while the
        // screen is paused.
        currentHolder?.onViewDetached()
    }

    override fun onResume() {
        super.onResume()
        currentHolder?.onViewRecycled()
    }

    override fun onStart() {
        super.onStart()
        // Colours for the status and navigation bars are applied on start, and the theme's bars
        // are restored in onStop.
        StatusBarStyler.applyStatusBarColors(
            this,
            navigationBarColor = getThemeColor(R.attr.colorSurface),
        )
    }

    override fun onStop() {
        super.onStop()
        StatusBarStyler.applyThemeBars(this)
    }
}
