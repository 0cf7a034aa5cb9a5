/*
 * Shows a feed row that holds a horizontally paged list of stories. bind passes a StoriesContent
 * to bindStoriesHeader, which sets the title and layout and then subscribes to three streams:
 * scroll events, the content's subject of StoriesResponse pages, and, for one content type only, a
 * countdown that ticks each second. Every subscription is registered through addDisposable. Each
 * response is handed to bindStories, which either collapses the row or builds a new FeedAdapter
 * sized to the screen. Scroll events, once debounced, move the loading indicator from the last
 * visible story holder to the new one.
 */
package app.feed

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.evnelor.android.R
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.PagedData
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

import dagger.hilt.android.internal.managers.ViewComponentManager

import feed.additional.ContentType
import feed.additional.EmptyAdditionalContent
import feed.additional.EmptyAdditionalContentAlt
import feed.additional.StoriesContent

import app.analytics.Analytics
import app.resources2.NavigationDelegate
import app.resources2.formatDuration
import app.resources2.getMillisUntilNextEvening
import app.resources2.getViewCenterY
import app.ui.makeVisible

import com.jakewharton.rxbinding3.recyclerview.scrollEvents

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The player and data source factory are not used directly here; they are passed into every
 * FeedAdapter that bindStories builds.
 */
class StoriesViewHolder(
        private val player: SimpleExoPlayer,
        private val dataSourceFactory: DataSource.Factory,
        itemView: View
) : FeedItemViewHolder(itemView) {

    private val layoutManager : LinearLayoutManager
    private val recyclerView : RecyclerView

    private val titleView: TextView = itemView.findViewById(R.id.blockTitleTextView)
    private val nextSetView: TextView = itemView.findViewById(R.id.nextSetTextView)
    private val nextSetText: String = itemView.context.getString(R.string.next_set_of_stories_in)

    /**
     * Holds the holder that last received showLoading, so that hideLoading can reach it after the
     * visible holder has changed.
     */
    private var visibleHolder : StoryViewHolder? = null

    /**
     * Passed to each FeedAdapter. bindStoriesHeader replaces it before subscribing to the subject,
     * so the adapters built later get the listener for the current type.
     */
    var itemClickListener : (View) -> Unit = {}

    init {
        recyclerView = itemView.findViewById(R.id.recycler)
        // attach the snap helper to the stories list
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        // This manager is created once but attached to the list only in bindStoriesHeader.
        layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        layoutManager.initialPrefetchItemCount = 10
        layoutManager.isItemPrefetchEnabled = true
    }

    /**
     * Position 0 is swapped for 1, so a fully visible first item yields the holder at position 1.
     * The method returns null when no holder is bound at the resulting position.
     */
    private fun findVisibleHolder(): StoryViewHolder? {
        var firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (firstVisible == 0) {
            firstVisible = 1
        }
        return recyclerView.findViewHolderForAdapterPosition(firstVisible) as StoryViewHolder?
    }

    /**
     * Runs on every timer tick, so reload is called on each tick for as long as the remaining time
     * is zero or negative.
     */
    private fun finishIfExpired(millisLeft: Long, content: StoriesContent) {
        if (millisLeft <= 0) {
            content.reload()
        }
    }

    /**
     * Acts only when the visible holder has changed. It hides loading on the stored holder, and
     * showLoading then stores and starts the new one.
     */
    private fun updateVisibleHolder() {
        val fistCompletelyVisible = findVisibleHolder()
        if (fistCompletelyVisible != visibleHolder) {
            hideLoading()
            showLoading()
        }
    }

    /**
     * Any other content type logs no event.
     */
    private fun logStoriesShown(type: ContentType) {
        when (type) {
            is EmptyAdditionalContent -> Analytics.logEvent("featured_stories_shown")
            is EmptyAdditionalContentAlt -> Analytics.logEvent("friends_stories_shown")
        }
    }

    /**
     * An empty page shrinks the row to 0x0 so that it takes no space. bindStoriesHeader restores
     * MATCH_PARENT and WRAP_CONTENT on the next bind.
     */
    private fun bindStories(stories: StoriesResponse) {
        if (stories.data.size == 0) {
            val layoutParams = itemView.layoutParams
            layoutParams?.width = 0
            layoutParams?.height = 0
            itemView.layoutParams = layoutParams
            return
        }

        makeVisible(itemView)

        var width: Int? = null

        // Under Hilt the context may be a fragment wrapper, so its base context is checked as
        // well. If neither one is an Activity, width stays null.
        val activity = itemView.context as? Activity ?: (itemView.context as? ViewComponentManager.FragmentContextWrapper)?.baseContext as? Activity
        activity?.windowManager
                ?.defaultDisplay?.let { display ->
                    val metrics = DisplayMetrics()
                    display.getMetrics(metrics)
                    // Example: on a 1080 px wide screen with a default_margin of 24 px, each item
                    // gets a width of 1080 - 48 = 1032 px.
                    width = metrics.widthPixels - 2 * activity.resources.getDimensionPixelSize(R.dimen.default_margin)
                }

        // A new adapter is built for each emitted response, and it replaces the previous list.
        val adapter = FeedAdapter(player, dataSourceFactory, R.layout.feed_story_item, itemClickListener).apply {
            setItemWidth(width)
            // The show-more entry appears only while more pages remain.
            setShowMore(!stories.isLastPage)
            addStories(stories.data)
        }
        recyclerView.adapter = adapter
    }

    override fun showLoading() {
        visibleHolder = findVisibleHolder()
        findVisibleHolder()?.showLoading()
    }

    override fun hideLoading() {
        visibleHolder?.hideLoading()
    }

    override fun getItemCount() = itemView.getViewCenterY()

    override fun getFeedItem() = null

    override fun bind(item: FeedItem, position: Int, listener: FeedAdapter2.FeedListener) {
        when(item) {
            is StoriesContent -> {
                bindStoriesHeader(item)
            }
        }
    }

    /**
     * Maps an error on the subject to an empty response. The row then collapses, and the stream
     * completes instead of failing.
     */
    private object StoriesErrorMapper : (Throwable) -> StoriesResponse {
        override fun invoke(it: Throwable) = StoriesResponse(ArrayList())
    }

    private fun bindStoriesHeader(content: StoriesContent) {
        titleView.text = content.title

        val layoutParams = itemView.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = layoutParams

        // The scroll stream below is debounced by 100 ms, so updateVisibleHolder runs once
        // scrolling has paused rather than on every frame.
        recyclerView.layoutManager = layoutManager

        (
                recyclerView.scrollEvents()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { updateVisibleHolder() }).addDisposable()

        // Both branches open the editor with the same arguments except the second one, which is 0
        // for the featured type and 1 for the friends type.
        itemClickListener = when (content.type) {
            is EmptyAdditionalContent -> {
                {
                    Analytics.logEvent("featured_stories_more_clicked")
                    NavigationDelegate.requireInstance().openCoubEditor(itemView.context, 0, content.title, "", -1)
                }
            }
            is EmptyAdditionalContentAlt -> {
                {
                    Analytics.logEvent("friends_stories_more_clicked")
                    NavigationDelegate.requireInstance().openCoubEditor(itemView.context, 1, content.title, "", -1)
                }
            }
        }

        logStoriesShown(content.type)

        (
                content.subject
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn (StoriesErrorMapper)
                        .subscribe { stories -> bindStories(stories) }).addDisposable()

        if (content.type is EmptyAdditionalContent) {
            // The timer restarts after each emission, which gives a tick about once a second. Each
            // tick is mapped to the milliseconds until the next evening, checked for expiry,
            // formatted, and then written into nextSetText.
            val timer = Observable.timer(1, TimeUnit.SECONDS)
                    .repeat()
                    .map(CurrentTimeMapper)
                    .doOnNext { time -> finishIfExpired(time, content) }
                    .map(TimestampFormatter)
                    .compose(AssignSchedulers())

            (
                    timer
                            .subscribe { time ->
                                nextSetView.text = String.format(nextSetText, time)
                            }).addDisposable()
        }
    }

    private object CurrentTimeMapper : (Long) -> Long {
        /**
         * Ignores the tick value and reads the clock on every call.
         */
        override fun invoke(tick: Long) = getMillisUntilNextEvening(System.currentTimeMillis())
    }

    private object TimestampFormatter : (Long) -> String {
        override fun invoke(it: Long) =  formatDuration(it)
    }
}
