/*
 * Shows one story as a vertical RecyclerView list. A Mosby presenter built in createPresenter
 * drives the screen through the FeedView overrides. onCreate sets up the layout and layout
 * manager, then has the presenter subscribe to its streams and load the story from the intent
 * data. setFooter switches between the loading, error and content states, and showStory builds the
 * adapter and fills the like and repost buttons from the last session's current channel.
 * activeHolder tracks the one CoubViewHolder that is started; it is stopped on pause and restarted
 * on resume.
 */
package com.evnelor.android.stories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_story.*
import unnamed.Analytics
import unnamed.AppBarUtils
import unnamed.ChannelSelectDialog
import unnamed.ChannelViewObjectMapper
import unnamed.CoubUtils
import unnamed.CoubViewHolder
import unnamed.DimensionUtils
import unnamed.FeedView
import unnamed.LikeState
import app.resources2.NavigationDelegate
import unnamed.Observable
import unnamed.PublishSubject
import unnamed.RecyclerScrollEvent
import unnamed.RepostState
import unnamed.RxRecyclerView
import unnamed.RxViews
import unnamed.Story
import unnamed.StoryArgs
import unnamed.StoryInteractor
import unnamed.StoryItemsAdapter
import unnamed.StoryPresenter
import unnamed.StoryViewState
import unnamed.StoriesRepositoryImpl
import unnamed.TextFormatter
import unnamed.buildStoryItems
import unnamed.onClick

class StoryActivity : MvpActivity<FeedView, StoryPresenter>(), FeedView {

    /**
     * Created here but not read anywhere in this class.
     */
    private val actionPublisher = PublishSubject.create<List<ChannelVO>>()
    private var adapter: StoryItemsAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * At most one holder is started at a time; setSpacing swaps it, and onPause and onResume stop
     * and restart it.
     */
    private var activeHolder: CoubViewHolder? = null


    override fun createPresenter(): StoryPresenter {
        val interactor = StoryInteractor(StoriesRepositoryImpl())
        // maxProgress is the screen height in pixels, and transitionDistance is 4 dp converted to
        // pixels for this device.
        val maxProgress = CoubUtils.getScreenHeight(this)
        val transitionDistance = DimensionUtils.dpToPx(this, 4)
        // Int.MIN_VALUE is passed when there is no session or no current channel.
        val channelId = SessionManager.getLastSession()?.currentChannel?.id ?: Int.MIN_VALUE
        return StoryPresenter(interactor, channelId, maxProgress, transitionDistance)
    }

    // MOSBY CALLBACKS
    override fun play() {
        // Shows a generic error toast and records a "loading_story" failure.
        val text = getString(R.string.oops_smtng_went_wrong)
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        Analytics.trackFailure("loading_story")
    }

    override fun observeReady(): Observable<Unit> = RxViews.clicks(shareButton)

    override fun observeVolume(): Observable<Unit> = RxViews.clicks(toolbar)

    /**
     * Raw scroll deltas are dropped: once scrolling pauses for 50 ms, one event is emitted that
     * carries the live recycler and layoutManager.
     */
    override fun observeProgress(): Observable<RecyclerScrollEvent> = RxRecyclerView.scrollEvents(recyclerView)
            .debounce(50, TimeUnit.MILLISECONDS)
            .map { RecyclerScrollEvent(recyclerView, layoutManager) }

    override fun setSpacing(position: Int) {
        // Null when the position is not laid out or is not a CoubViewHolder; the old holder is
        // then stopped and activeHolder becomes null.
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as? CoubViewHolder
        if (holder != activeHolder) {
            activeHolder?.onStop()
            holder?.onStart()
            activeHolder = holder
        }
    }

    override fun setHeader(story: Story) {
        // channels that already reposted the story come first
        val channels = SessionManager.getLastSession()?.channels
                ?.sortedWith(compareByDescending<ChannelVO> { story.isRepostedBy(it.id) })
                ?.map { channel -> ChannelViewObjectMapper.toViewObject(channel) }
                ?: return
        // Channels that already reposted the story start out selected in the dialog.
        val selected = channels.filter { story.isRepostedBy(it.id.toInt()) }

        ChannelSelectDialog.newInstance(channels, selected) {
            presenter.repost(it.id.toInt())
        }.show(supportFragmentManager, null)
    }

    /**
     * The volume value is applied directly as the app bar's alpha.
     */
    override fun setVolume(volume: Float) = AppBarUtils.setAlpha(appBar, volume)

    override fun setListener(likeState: LikeState) =
            with(likeState) {
                val text = getLikeText(count)
                likeButton.text = text
                likeButton.isChecked = isLikedByMe
            }

    override fun setAdapter(repostState: RepostState) =
            with(repostState) {
                val text = getRepostText(count)
                repostButton.text = text
                repostButton.isChecked = isRepostedByMe
    }

    /**
     * Both navigation calls use request code 0, so their results reach the permalink branch in
     * onActivityResult.
     */
    override fun showMessage(providerId: String, index: Int) {
        startActivityForResult(NavigationDelegate.instance.createMessageIntent(this,
                providerId, "", index), 0)
    }

    override fun showBadge(providerId: String, index: Int) {
        startActivityForResult(NavigationDelegate.instance.createBadgeIntent(this,
                providerId, "", index), 0)
    }

    override fun setIndex(initialIndex: Int?) {
        initialIndex?.let { NavigationDelegate.instance.openStoryById(this, it, "story") }
    }

    override fun hideLoader() {
        NavigationDelegate.instance.closeLoader(this)
    }

    /**
     * Vertical scroll offset of the list, in pixels.
     */
    override fun getCount(): Int = recyclerView.computeVerticalScrollOffset()

    override fun getPosition(): Int {
        // This is 0 until the app bar has been measured.
        return appBar.measuredHeight
    }

    override fun setFooter(state: StoryViewState) =
            when {
                state.isLoading -> showLoading()
                state.error != null -> hideLoading(state.error)
                else -> showStory(state.story)
            }

    override fun setColumns(position: Int) = recyclerView.scrollToPosition(position)

    override fun scrollTo(position: Int) {
        NavigationDelegate.instance.open(this, StoryArgs(position), "story")
    }

    /**
     * A null story leaves every view unchanged.
     */
    private fun showStory(story: Story?) {
        if (story != null) {
            loadingView.visibility = View.GONE
            contentView.visibility = View.VISIBLE

            val header = story.getViewsCountText(resources)
            // The template takes the channel title, which may be null, and the views-count text.
            // The result is parsed as HTML.
            val headerTitle = getString(R.string.story_toolbar_template, story.channel?.title, header)
            headerTextView.text = Html.fromHtml(headerTitle)

            val couts = buildStoryItems(story)

            // A new adapter replaces any previous one each time a story is shown. Item callbacks
            // forward to the presenter.
            adapter = StoryItemsAdapter(couts, { shareable -> presenter.openChannel(shareable) }, { shareable -> presenter.shareCoub(shareable) })
            recyclerView.adapter = adapter

            // Button states are set only when the session has a current channel; otherwise the
            // buttons keep their current text and checked state.
            val likes = likesData(story)
            likes?.let {
                setListener(it)
            }

            val reposts = repostData(story)
            reposts?.let {
                setAdapter(it)
            }
        }
    }

    /**
     * Builds a RepostState from the repost count, whether the current channel reposted, and that
     * channel's id. Returns null with no session or current channel.
     */
    private fun repostData(story: Story): RepostState? {
        val data = SessionManager.getLastSession()?.let {
            it.currentChannel?.let {
                val count = story.repostsCount
                val alreadyReposted = story.isRepostedBy(it.id)
                RepostState(count, alreadyReposted, it.id)
            }
        }
        return data
    }

    /**
     * Same lookup as repostData, but it builds a LikeState from the like count and whether the
     * current channel liked the story.
     */
    private fun likesData(story: Story): LikeState? {
        val data = SessionManager.getLastSession()?.let {
            it.currentChannel?.let {
                val count = story.likesCount
                val likedByMe = story.isLikedBy(it.id)
                LikeState(count, likedByMe)
            }
        }

        return data
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    private fun hideLoading(error: Throwable?) {
        loadingView.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The permalink is null when the result has no "currentCoub" extra, and it is passed on
        // as-is.
        if(requestCode==0 && resultCode== Activity.RESULT_OK) {
            val permalink = data?.getStringExtra("currentCoub")
            presenter.scrollToPermalink(permalink)
        }
    }

    // LIFECYCLE CALLBACKS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_story)
        // layoutManager is lateinit and is read inside observeProgress's map, so it must be
        // assigned before any scroll event arrives.
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager


        presenter.subscribeToStreams()

        presenter.loadStory(intent.data)

        likeButton.onClick { presenter.toggleLike() }
        repostButton.onClick { presenter.onRepostClicked() }

        Analytics.trackScreen("story_screen_shown")


    }

    override fun onPause() {
        super.onPause()
        // Stops the active holder while the screen is hidden; onResume starts the same holder
        // again.
        activeHolder?.onStop()
    }

    override fun onResume() {
        super.onResume()
        activeHolder?.onStart()
    }

    /**
     * A count of zero shows the plain label. Any other count, including a negative one, is shown
     * through formatCompactCount.
     */
    private fun getLikeText(count: Int): String = if (count == 0) {
        getString(R.string.like)
    } else {
        TextFormatter.formatCompactCount(count.toLong())
    }

    private fun getRepostText(count: Int): String = if (count == 0) {
        getString(R.string.repost)
    } else {
        TextFormatter.formatCompactCount(count.toLong())
    }

}
